/*
 * Robolectric tests for AddGameActivity, run against two installed user apps and one system app.
 * Each test builds the activity, waits through openList until its list has an adapter, and reads
 * rows by adapter position. They cover what the list holds and its order, the search filter, and
 * the per-row tap that writes the game-tray flag through AppInfoDao. The DAO comes from the same
 * AppDatabase singleton, so the tests can see what the activity stored and can seed rows before it
 * starts.
 */
package com.daldalia.gamebooster.activity.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.codec.LongCodec;
import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.db.AppDatabase;
import com.daldalia.gamebooster.db.AppInfo;
import com.daldalia.gamebooster.db.AppInfoDao;
import com.gforest.gamebooster.R;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class AddGameActivityTest {

    private AppInfoDao dao;

    /**
     * Package-private and static because SpeedGameActivityTest reuses it. The label goes into
     * nonLocalizedLabel, so loadLabel returns it as is, without needing a string resource.
     */
    static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        install("com.test.xtool", "Xtool", 0);
        install("com.test.clash", "Clash", 0);
        // "Aaa system" would sort first by name. So the count of 2 and "Clash" at position 0 show
        // that apps flagged FLAG_SYSTEM are left out.
        install("com.test.system", "Aaa system", ApplicationInfo.FLAG_SYSTEM);
        dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getAppInfoDao();
    }

    private RecyclerView openList(AddGameActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.cc);
        // The adapter is set some time after setup. Each pass runs the queued main-looper work and
        // then sleeps 5 ms of real time so background work can finish, for at most 1000 passes. On
        // timeout the loop just ends, and the later calls fail on the null adapter.
        for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Rows get view holders only once the list is measured and laid out. Without this step,
        // findViewHolderForAdapterPosition returns null and name() throws.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String name(RecyclerView list, int position) {
        // Throws a NullPointerException if the row at this position has not been laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb)).getText().toString();
    }

    @Test
    public void listsUserAppsByNameAndFiltersBySearchText() throws Exception {
        AddGameActivity activity = Robolectric.buildActivity(AddGameActivity.class).setup().get();
        RecyclerView list = openList(activity);
        assertEquals("Back", ((TextView) activity.findViewById(R.id.db)).getText().toString());

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Clash", name(list, 0));
        assertEquals("Xtool", name(list, 1));

        EditText search = activity.findViewById(R.id.ph);
        // The count is checked right after setText with no looper idle, so the filter applies at
        // once. "cLA" keeps Clash and drops Xtool, so letter case does not matter.
        search.setText("cLA");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(2, list.getAdapter().getItemCount());

        // The suggestion button types a (hidden) text that no app name holds.
        activity.findViewById(R.id.eg).performClick();
        assertEquals(LongCodec.decode(-11483787626086L), search.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ca).performClick();
        // The switch reports its new state when its animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tappingARowStoresTheGameTrayChoice() throws Exception {
        AddGameActivity activity = Robolectric.buildActivity(AddGameActivity.class).setup().get();
        RecyclerView list = openList(activity);

        // Clash is at position 0 and has no stored row yet. The first tap stores true and the
        // second stores false.
        tapRow(list, 0);
        assertTrue(dao.select("com.test.clash").isGameTraySelected());

        tapRow(list, 0);
        // Compared against Boolean.FALSE because the flag is a nullable Boolean, which
        // AppInfoDaoTest shows can be stored as null.
        assertEquals(Boolean.FALSE, dao.select("com.test.clash").isGameTraySelected());
    }

    @Test
    public void storedGamesComeFirstAndSwitchedOn() throws Exception {
        AppInfo stored = new AppInfo();
        stored.setPackageName("com.test.xtool");
        stored.setAppName("Xtool");
        stored.setGameTraySelected(true);
        // Inserted before the activity is built, so the list reads it on start. Xtool then comes
        // ahead of Clash, even though by name it would come second.
        dao.insert(stored);

        AddGameActivity activity = Robolectric.buildActivity(AddGameActivity.class).setup().get();
        RecyclerView list = openList(activity);

        assertEquals("Xtool", name(list, 0));
        assertTrue(((SwitchButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.re)).isChecked());
        assertEquals("Clash", name(list, 1));
    }
}
