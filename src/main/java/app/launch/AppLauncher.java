/*
 * Starts a view intent for a package's store page, tries a second intent when no activity handles
 * the first, and reports any further failure with a toast.
 */
package app.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.codec.LongCodec;
import toast.ToastHelper;

/**
 * Opens the store page of a package, the way BaseActivity.rateApp opens the app's own page.
 */
public class AppLauncher {

    public static void launch(Context context, String pkg) {
        Intent intent = new Intent(LongCodec.encode(-30330104120934L), Uri.parse(LongCodec.encode(-30446068237926L) + pkg));
        // No-history keeps the store page off the back stack; new-document with multiple-task
        // opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            try {
                // The fallback carries only the new-task flag when needed, none of the first
                // intent's flags.
                Intent fallback = new Intent(LongCodec.encode(-30536262551142L), Uri.parse(LongCodec.encode(-30652226668134L) + pkg));
                if (!(context instanceof Activity)) {
                    fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(fallback);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show(context, e.getLocalizedMessage());
            }
        }
    }
}
