package thermal;

public enum TemperatureUnit {
    CELSIUS("\u00b0C");

    public final String symbol;

    TemperatureUnit(String symbol) {
        this.symbol = symbol;
    }
}
