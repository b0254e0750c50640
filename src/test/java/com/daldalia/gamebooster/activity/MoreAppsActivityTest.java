/*
 * Robolectric test of the more-apps screen: it seeds the stored more-apps list through MyDB with
 * one entry whose package is installed and one with a blank package, launches the activity and
 * lays out its RecyclerView so rows get bound. It then checks the screen title, which entries
 * remain and in what order, the store intent sent by tapping a row's button, and that the db
 * control finishes the activity.
 */
package com.daldalia.gamebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.db.MyDB;
import com.daldalia.gamebooster.model.MoreAppItem;
import com.gforest.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class MoreAppsActivityTest {

    /**
     * Builds a list entry whose message is the title plus " message", so a row's expected text
     * follows from its title alone, e.g. "B" gives "B message".
     */
    private static MoreAppItem item(String title, String pkg, int order) {
        MoreAppItem item = new MoreAppItem();
        item.title = title;
        item.message = title + " message";
        item.pkg = pkg;
        item.order = order;
        return item;
    }

    @Test
    public void listsNotInstalledAppsByOrder_andTapOpensStorePage() {
        // Registering p.c as installed in the shadow package manager is what should keep entry C
        // off the list.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "p.c";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ArrayList<MoreAppItem> list = new ArrayList<>();
        list.add(item("A", "p.a", 2));
        list.add(item("B", "p.b", 1));
        list.add(item("C", "p.c", 0));
        // D has an empty package name; with C installed and D blank, only A and B are expected,
        // hence the count of 2 below.
        list.add(item("D", "", 0));
        MyDB.getMoreApps().update(list);

        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = activity.findViewById(R.id.cc);
        // Without an explicit measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(activity.getString(R.string.gm), ((TextView) activity.findViewById(R.id.u2)).getText().toString());
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        // B (order 1) at position 0 ahead of A (order 2) shows the list is sorted by ascending
        // order.
        View row = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("B", ((TextView) row.findViewById(R.id.cb)).getText().toString());
        assertEquals("B message", ((TextView) row.findViewById(R.id.c9)).getText().toString());

        row.findViewById(R.id.dj).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The data string doubles as the failure message so a mismatch prints the actual URI; only
        // its package suffix is checked.
        assertTrue(started.getDataString(), started.getDataString().endsWith("p.b"));

        activity.findViewById(R.id.db).performClick();
        assertTrue(activity.isFinishing());
    }
}
