/*
 * Each construction stores the given context in a static field, replacing whatever an earlier
 * construction stored.
 */
package app.setup;

import android.content.Context;

/**
 * Keeps the application context.
 */
public class ContextInitializer {
    public static Context appContext;

    public ContextInitializer(Context context) {
        appContext = context;
    }
}
