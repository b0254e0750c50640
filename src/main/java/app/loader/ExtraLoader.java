/*
 * Keeps a context and offers load and resume hooks with empty bodies, so calling them has no
 * effect.
 */
package app.loader;

import android.content.Context;

/**
 * Made by every screen; nothing in the app shows an effect of loading or resuming it.
 */
public class ExtraLoader {
    public final Context context;

    public ExtraLoader(Context context) {
        this.context = context;
    }

    public void load() {
    }

    public void resume() {
    }
}
