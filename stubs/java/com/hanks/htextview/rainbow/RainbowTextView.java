package com.hanks.htextview.rainbow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the HTextView library's rainbow text: a plain text view.
 */
public class RainbowTextView extends AppCompatTextView {
    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
