/*
 * Lays out a RecyclerView with two 50-pixel rows and horizontal padding of 10 and 20, then calls
 * DividerDecoration.onDraw on a bitmap canvas. Each row has an 8-pixel bottom margin. After the
 * call the divider drawable holds the bounds set for the last child. The test checks its left and
 * right edges against the padding and its top against that child's bottom plus its margin.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldalia.gamebooster.AppTestRunner;
import com.gforest.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class DividerDecorationTest {

    @Test
    public void drawsTheDividerUnderEachChildInsideThePadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Left padding 10 and right padding 20 on a 500-pixel width give divider edges at 10 and
        // 500 - 20 = 480.
        list.setPadding(10, 0, 20, 0);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
                // The rows stack at 0 to 50 and 58 to 108, because each 8-pixel bottom margin
                // separates a row from the next.
                params.bottomMargin = 8;
                row.setLayoutParams(params);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        DividerDecoration decoration = new DividerDecoration(activity, R.drawable.df);
        list.measure(500, 1000);
        // Layout places both children so onDraw has views to walk; the canvas below uses the same
        // 500 by 1000 size.
        list.layout(0, 0, 500, 1000);

        decoration.onDraw(new Canvas(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888)), list, new RecyclerView.State());

        // The bounds left are those of the last child (bottom 108, margin 8).
        int height = decoration.divider.getIntrinsicHeight();
        assertEquals(new Rect(10, 116, 480, 116 + height), decoration.divider.getBounds());
        // A positive intrinsic height makes the rectangle check compare a real band and not a
        // zero-height line at 116.
        assertEquals(true, height > 0);
    }
}
