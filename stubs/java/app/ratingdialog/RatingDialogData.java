package app.ratingdialog;

import java.io.Serializable;
import java.util.ArrayList;

/** Stand-in for the rating-dialog library's settings (not the original library). */
public class RatingDialogData implements Serializable {

    /** A text given either as a resource id or as plain text. */
    public static class Text implements Serializable {
        public int resId;
        public String text;
    }

    public Text titleText = new Text();
    public Text positiveButtonText = new Text();
    public Text negativeButtonText = new Text();
    public Text descriptionText = new Text();
    public Text hintText = new Text();
    public ArrayList<String> noteDescriptions = new ArrayList<>();
    public int starCount = 5;
    public int defaultRating;
    public boolean commentInputEnabled = true;
    public int starColor;
    public int noteDescriptionTextColor;
    public int titleTextColor;
    public int hintTextColor;
    public int descriptionTextColor;
    public int commentBackgroundColor;
    public int animationStyle;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
}
