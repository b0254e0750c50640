package app.util;

import java.util.Collection;

public class DrawableUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
