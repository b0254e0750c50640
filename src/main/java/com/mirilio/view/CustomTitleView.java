/*
 * A title bar whose back button finishes the hosting Activity and whose text view shows the text
 * passed to setTitle.
 */
package com.mirilio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gforest.gamebooster.R;

public class CustomTitleView extends LinearLayout implements View.OnClickListener {

    public TextView titleView;

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
        // Acts only when the view's context is an Activity; in any other context the click does
        // nothing.
        if(v.getId() == R.id.jk && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain R.id.jk, because the result is used without a null check.
        View backBtn = findViewById(R.id.jk);
        backBtn.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.u2);
    }

    public void setTitle(String title) {
        // A title set before inflation finishes is dropped.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
