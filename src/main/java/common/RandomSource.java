/*
 * Wraps Random with an int that is 0 for a non-positive bound, and a float in [min, max).
 */
package common;

import java.util.Random;

/** The random source handed to each snowflake. */
public class RandomSource {

    public final Random random;

    public RandomSource(int seed) {
        random = new Random();
    }

    public int nextInt(int bound) {
        return bound <= 0 ? 0 : random.nextInt(bound);
    }

    public float nextFloat(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
