/*
 * Forwards to AppUtils.randomInt and shares its single Random.
 */
package app.utils;

public class RandomUtils {

    // A whole number from min to max, both ends included.
    public static int randomBetween(int min, int max) {
        return AppUtils.randomInt(min, max);
    }
}
