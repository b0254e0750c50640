/*
 * Maps a one-based heat level to a zero-based index; level 0 would give -1.
 */
package levels;

public class HeatLevels {

    /** Heat level 1 (normal), 2 (warm) or 3 (hot) as 0, 1, 2. */
    public static int ordinal(int level) {
        return level - 1;
    }
}
