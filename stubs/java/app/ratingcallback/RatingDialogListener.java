package app.ratingcallback;

/** Stand-in for the rating-dialog library's host callback (not the original library). */
public interface RatingDialogListener {
    void rateApp(int rating, String comment);

    void onDialogCancel();

    void onDialogDismiss();
}
