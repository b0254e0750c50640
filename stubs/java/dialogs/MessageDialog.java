package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.dialogs.DialogAction;

/**
 * Stand-in for a material-style message dialog (not the original library): an AlertDialog with
 * the builder's title, content and two buttons that report to the button callback.
 */
public class MessageDialog {

    public interface ButtonCallback {
        void onClick(MessageDialog dialog, DialogAction action);
    }

    public static class Builder {
        public final Context context;
        public String title;
        public String content;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public ButtonCallback buttonCallback;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public final Builder builder;

    public MessageDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.content);
        if (builder.positiveText != null) {
            b.setPositiveButton(builder.positiveText, (DialogInterface d, int which) -> report(DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            b.setNegativeButton(builder.negativeText, (DialogInterface d, int which) -> report(DialogAction.NEGATIVE));
        }
        b.create().show();
    }

    private void report(DialogAction action) {
        if (builder.buttonCallback != null) {
            builder.buttonCallback.onClick(this, action);
        }
    }
}
