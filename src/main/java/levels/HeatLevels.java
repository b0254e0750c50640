package levels;

/**
 * Maps a heat level (1 normal, 2 warm, 3 hot) to its index 0, 1 or 2.
 */
public class HeatLevels {
    public static int ordinal(int level) {
        return level - 1;
    }
}
