/*
 * Draws one divider drawable below each attached child of a RecyclerView, spanning the list's
 * width inside its left and right padding.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;

    public DividerDecoration(Context context, int id) {
        // The drawable is loaded once here and reused, with new bounds, for every child.
        divider = ContextCompat.getDrawable(context, id);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // The cast requires every child to carry RecyclerView layout params.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // With a child bottom of 200, a bottom margin of 8 and a drawable 2 pixels high, the
            // divider covers 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = divider.getIntrinsicHeight() + top;

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
