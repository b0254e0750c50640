/*
 * A text view that applies a medium-weight sans-serif typeface when it is constructed.
 */
package com.mirilio.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoMediumTextView extends AppCompatTextView {

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        Typeface typeface;
        // The sans-serif-medium family is used only on API 21 and above; older versions fall back
        // to the plain sans-serif face.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        } else {
            typeface = Typeface.SANS_SERIF;
        }
        setTypeface(typeface);
    }
}
