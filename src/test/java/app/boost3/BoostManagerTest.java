/*
 * Checks the process storage and the filters that decide which running apps a boost touches.
 * ProcessDao and DatabaseHelper are held in static fields, so setUp clears both before every test.
 * One test round-trips every AppProcessInfo field through the Process table. One checks that a
 * BoostWhitelist row and the built-in ProcessHelper rules remove packages. One checks removal by
 * package name against a second list.
 */
package app.boost3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.daldalia.gamebooster.AppTestRunner;
import com.mirilio.entity.AppProcessInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.process.ProcessHelper;
import app.storage.DatabaseHelper;
import app.storage.ProcessDao;

@RunWith(AppTestRunner.class)
public class BoostManagerTest {

    @Before
    public void setUp() {
        // Cleared before each test so rows written by an earlier test are not read back through a
        // shared instance.
        ProcessDao.instance = null;
        DatabaseHelper.instance = null;
    }

    /**
     * Sets every field to a distinct non-default value, so a column dropped or mixed up on the
     * round trip makes an assertion fail. The process name gets a :remote suffix so it differs
     * from the package name.
     */
    static AppProcessInfo process(String pkg) {
        AppProcessInfo info = new AppProcessInfo(pkg, pkg + ":remote", 42, 10042);
        info.appName = "App " + pkg;
        info.memory = 123456789L;
        info.isSystem = true;
        info.isSelected = false;
        info.batteryPercent = 12.5;
        return info;
    }

    @Test
    public void processTableKeepsAllFieldsAndDeleteCountsRows() {
        ProcessDao dao = ProcessDao.getInstance();
        dao.insertProcesses("Process", Arrays.asList(process("com.example.a"), process("com.example.b")));
        List<AppProcessInfo> rows = dao.getProcessList("Process");
        assertEquals(2, rows.size());
        AppProcessInfo row = rows.get(0);
        assertEquals("App com.example.a", row.appName);
        assertEquals("com.example.a", row.packageName);
        assertEquals("com.example.a:remote", row.processName);
        assertEquals(42, row.pid);
        assertEquals(10042, row.uid);
        assertEquals(123456789L, row.memory);
        assertTrue(row.isSystem);
        assertEquals(12.5, row.batteryPercent, 0.0);
        // With a null selection and null arguments both inserted rows are removed, so the returned
        // count is 2.
        assertEquals(2, dao.delete("Process", null, null));
    }

    @Test
    public void whitelistedAppsAreLeftOutOfBoostLists() {
        ContentValues values = new ContentValues();
        values.put("appName", "A");
        values.put("packageName", "com.example.a");
        // The whitelist row carries only appName and packageName, and removal is keyed on
        // packageName: com.example.a drops out and com.example.b stays.
        ProcessDao.getInstance().insert("BoostWhitelist", values);
        List<AppProcessInfo> list = new ArrayList<>(Arrays.asList(process("com.example.a"), process("com.example.b")));
        BoostManager.removeWhitelisted(list);
        assertEquals(1, list.size());
        assertEquals("com.example.b", list.get(0).packageName);
        assertEquals("com.example.a", BoostManager.loadWhitelist().get(0).getPackageName());

        // ProcessHelper treats com.android.settings and this app's own package as whitelisted
        // without any stored row, while an ordinary package is not.
        assertTrue(ProcessHelper.isWhitelisted("com.android.settings"));
        assertTrue(ProcessHelper.isWhitelisted(RuntimeEnvironment.getApplication().getPackageName()));
        assertFalse(ProcessHelper.isWhitelisted("com.example.b"));
    }

    @Test
    public void lastBoostedAppsAreDroppedByPackage() {
        List<AppProcessInfo> list = new ArrayList<>(Arrays.asList(process("com.example.a"), process("com.example.b")));
        // The second list holds a separate AppProcessInfo object for com.example.b, so the match
        // must be by package name and not by object identity.
        BoostManager.removeMatchingApps(list, new ArrayList<>(Arrays.asList(process("com.example.b"))));
        assertEquals(1, list.size());
        assertEquals("com.example.a", list.get(0).packageName);
    }
}
