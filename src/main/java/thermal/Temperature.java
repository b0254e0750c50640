package thermal;

/**
 * A value and its unit: a temperature (unit a {@link TemperatureUnit}) or a size (unit its text).
 */
public class Temperature {
    public float value;
    public Object unit;

    /**
     * Brings a temperature to degrees Celsius in place. Every {@link TemperatureUnit} is Celsius, so a
     * temperature is already there; a size is left as it is.
     */
    public void normalize() {
        if (unit instanceof TemperatureUnit) {
            unit = TemperatureUnit.CELSIUS;
        }
    }
}
