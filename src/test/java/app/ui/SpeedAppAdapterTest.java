/*
 * Binds SpeedAppAdapter to a RecyclerView holding one named game and one empty AppInfo. It lays
 * the list out so both rows get view holders, then clicks the view with id ca in each row. The
 * game row must start SpeedGameActivity with the package under the decoded extra key. The last row
 * must start AddGameActivity.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.codec.LongCodec;
import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.gamebooster.AddGameActivity;
import com.daldalia.gamebooster.activity.gamebooster.SpeedGameActivity;
import com.daldalia.gamebooster.db.AppInfo;
import com.gforest.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class SpeedAppAdapterTest {

    @Test
    public void gameTileOpensItsBoostAndTheLastTileAddsGames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo game = new AppInfo();
        game.setPackageName("com.test.game");
        game.setAppName("Game");
        List<AppInfo> apps = new ArrayList<>();
        apps.add(game);
        // An AppInfo with no package fills the last position, which the test expects to open
        // AddGameActivity.
        apps.add(new AppInfo());
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        grid.setAdapter(new SpeedAppAdapter(apps, activity));
        // Measuring and laying out by hand creates the row views. Without them the RecyclerView
        // has no children, and findViewHolderForAdapterPosition would return null.
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ca).performClick();
        // The shadow hands over the started intent and consumes it, so the second click's intent
        // is read fresh below.
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeedGameActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("com.test.game", boost.getStringExtra(LongCodec.decode(-11625521546854L)));

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ca).performClick();
        assertEquals(AddGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
