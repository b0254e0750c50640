package util;

public class DrawableUtils {

    // Hidden-string lookup: the id itself is the key (an opaque token); the text is not decoded here.
    public static String decode(long id, String[] buffer) {
        return String.valueOf(id);
    }

    // Called after the accessibility boost queued its packages; nothing in the tree reads a state it would reset.
    public static void reset() {
    }
}
