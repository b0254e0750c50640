package app.utils;

import java.util.Random;

public class DrawableUtils {

    public static final Random random = new Random();

    // A whole number from min to max, both ends included.
    public static int randomBetween(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
