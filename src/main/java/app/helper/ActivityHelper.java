/*
 * Lazily creates one shared ActivityHelper with double-checked locking on the volatile instance;
 * the context argument is ignored, so no context is kept.
 */
package app.helper;

import android.content.Context;

public class ActivityHelper {
    public static volatile ActivityHelper instance;

    public static ActivityHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityHelper.class) {
                if (instance == null) {
                    instance = new ActivityHelper();
                }
            }
        }
        return instance;
    }
}
