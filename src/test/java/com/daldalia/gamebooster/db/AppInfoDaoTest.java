/*
 * Exercises AppInfoDao on the app's Room database singleton. It covers bulk insert, select by
 * package, a nullable game-tray flag, updating that flag, a query that returns a row only when the
 * flag is true, and insert replacing an existing row.
 */
package com.daldalia.gamebooster.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldalia.gamebooster.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class AppInfoDaoTest {

    /**
     * The usage count is always 2 here, so the round trip of a non-default Integer can be checked.
     * tray may be null, and it is stored as null.
     */
    private static AppInfo app(String pkg, String name, Boolean tray) {
        AppInfo info = new AppInfo();
        info.setPackageName(pkg);
        info.setAppName(name);
        info.setNumberOfUsage(2);
        info.setGameTraySelected(tray);
        return info;
    }

    @Test
    public void insertSelectAndGameTrayFlag() {
        AppInfoDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getAppInfoDao();
        dao.insert(Arrays.asList(app("com.a.game", "Game", false), app("com.b.tool", "Tool", null)));

        AppInfo game = dao.select("com.a.game");
        assertEquals("Game", game.getAppName());
        assertEquals(Integer.valueOf(2), game.getNumberOfUsage());
        assertFalse(game.isGameTraySelected());
        // A null flag comes back as null rather than false.
        assertNull(dao.select("com.b.tool").isGameTraySelected());
        // select returns null for a package with no row.
        assertNull(dao.select("com.c.absent"));

        dao.update("com.a.game", true);
        assertTrue(dao.select("com.a.game").isGameTraySelected());
        assertEquals("com.a.game", dao.selectGameTraySelected("com.a.game").getPackageName());
        // Tool's flag is null, not true, so this query gives no row.
        assertNull(dao.selectGameTraySelected("com.b.tool"));

        // INSERT OR REPLACE overwrites the row with the same key
        dao.insert(app("com.a.game", "Game", false));
        assertFalse(dao.select("com.a.game").isGameTraySelected());
    }
}
