/*
 * Mutable pair of a value and a unit. The unit is typed Object, so callers must check whether it
 * holds a TemperatureUnit or a unit string.
 */
package thermal;

/**
 * A value with its unit: a temperature (unit a TemperatureUnit) or a memory size (unit the unit
 * text).
 */
public class Temperature {
    public float value;
    public Object unit;

    public Temperature() {
    }

    public Temperature(float value, Object unit) {
        this.value = value;
        this.unit = unit;
    }

    /** Temperatures are kept in °C, the only unit the app has, so the value stays as it is. */
    public void normalize() {
    }
}
