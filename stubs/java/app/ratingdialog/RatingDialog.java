package app.ratingdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.ratingcallback.RatingDialogListener;

/**
 * Stand-in for the rating-dialog library (not the original library): title, description, a star
 * bar at the default rating, the note of the current rating, an optional comment box and two
 * buttons reporting to the host activity's RatingDialogListener.
 */
public class RatingDialog extends DialogFragment {

    public RatingBar ratingBar;
    public TextView noteText;
    public EditText commentText;

    public RatingDialog() {
    }

    private static String text(Context context, RatingDialogData.Text t) {
        if (t.text != null) {
            return t.text;
        }
        return t.resId != 0 ? context.getString(t.resId) : null;
    }

    private static int color(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireActivity();
        final RatingDialogData data = (RatingDialogData) requireArguments().getSerializable("data");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        String description = text(context, data.descriptionText);
        if (description != null) {
            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            if (data.descriptionTextColor != 0) descriptionView.setTextColor(color(context, data.descriptionTextColor));
            layout.addView(descriptionView);
        }

        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(data.starCount);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(data.defaultRating);
        if (data.starColor != 0) ratingBar.setProgressTintList(ColorStateList.valueOf(color(context, data.starColor)));
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        noteText = new TextView(context);
        if (data.noteDescriptionTextColor != 0) noteText.setTextColor(color(context, data.noteDescriptionTextColor));
        layout.addView(noteText);
        showNote(data, data.defaultRating);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> showNote(data, Math.round(rating)));

        if (data.commentInputEnabled) {
            commentText = new EditText(context);
            commentText.setHint(text(context, data.hintText));
            if (data.hintTextColor != 0) commentText.setHintTextColor(color(context, data.hintTextColor));
            if (data.commentBackgroundColor != 0) commentText.setBackgroundColor(color(context, data.commentBackgroundColor));
            layout.addView(commentText);
        }

        TextView titleView = new TextView(context);
        titleView.setText(text(context, data.titleText));
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setTextSize(20);
        if (data.titleTextColor != 0) titleView.setTextColor(color(context, data.titleTextColor));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setView(layout)
                .setPositiveButton(text(context, data.positiveButtonText), (DialogInterface d, int which) -> {
                    RatingDialogListener listener = listener();
                    if (listener != null) {
                        listener.rateApp(Math.round(ratingBar.getRating()),
                                commentText != null ? commentText.getText().toString() : "");
                    }
                })
                .setNegativeButton(text(context, data.negativeButtonText), (DialogInterface d, int which) -> {
                    RatingDialogListener listener = listener();
                    if (listener != null) {
                        listener.onDialogCancel();
                    }
                })
                .create();
        setCancelable(data.cancelable);
        dialog.setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        if (data.animationStyle != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(data.animationStyle);
        }
        return dialog;
    }

    private void showNote(RatingDialogData data, int rating) {
        if (rating >= 1 && rating <= data.noteDescriptions.size()) {
            noteText.setText(data.noteDescriptions.get(rating - 1));
        } else {
            noteText.setText("");
        }
    }

    private RatingDialogListener listener() {
        return getActivity() instanceof RatingDialogListener ? (RatingDialogListener) getActivity() : null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        RatingDialogListener listener = listener();
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }
}
