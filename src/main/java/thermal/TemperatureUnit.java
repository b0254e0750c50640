/*
 * Each constant carries the symbol shown after a temperature value.
 */
package thermal;

/**
 * Unit of a temperature value. Only degrees Celsius are used: no setting in the app picks another unit.
 */
public enum TemperatureUnit {
    CELSIUS("°C");

    public final String symbol;

    TemperatureUnit(String symbol) {
        this.symbol = symbol;
    }
}
