package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.db.DB_Config;
import com.daldalia.gamebooster.db.MyDB;
import com.daldalia.gamebooster.model.MoreAppItem;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class ConfigLoaderTest {

    /** MyDB keeps the loaded config (rating 3, ads off) in a static; later tests expect the default. */
    @After
    public void tearDown() {
        MyDB.setDbConfig(null);
    }

    @Test
    public void configDocumentFillsMyDbAndAlwaysGoesOn() {
        final int[] loaded = {0};
        ConfigLoader loader = new ConfigLoader(new AdManager(() -> loaded[0]++));
        MyDB.setDbConfig(null);
        loader.onComplete(Task.forException(new Exception("offline")));
        assertEquals(1, loaded[0]);
        assertEquals(5, MyDB.getDbConfig().getRating());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), MyDB.getDbConfig().getPkg());

        String json = "{\"app_update\":{\"package\":\"com.new.app\",\"version\":9,\"message\":\"m\"},\"rating\":3,"
                + "\"admob\":{\"visibility\":0},\"more_apps\":[{\"package\":\"com.a\",\"order\":1}]}";
        @SuppressWarnings("unchecked")
        Map<String, Object> data = new Gson().fromJson(json, Map.class);
        loader.onComplete(Task.forResult(new DocumentSnapshot(data)));
        assertEquals(2, loaded[0]);
        DB_Config config = MyDB.getDbConfig();
        assertEquals("com.new.app", config.getPkg());
        assertEquals(9, config.getVersion());
        assertEquals(3, config.getRating());
        assertFalse(config.isAds());
        ArrayList<MoreAppItem> more = MyDB.getMoreApps().getDataList();
        assertEquals(1, more.size());
        assertEquals("com.a", more.get(0).pkg);
    }
}
