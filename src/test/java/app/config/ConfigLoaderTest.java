/*
 * Feeds a Firestore config document through FirestoreCompleteListener into ConfigLoader and checks
 * what lands in MyDB. The document is read from a directory set by a system property. The test
 * first points that property at an empty temporary folder, then writes a JSON file there and
 * fetches again. Each fetch must call the AdManager callback once, so the loader goes on whether
 * the document is missing or present. The assertions right after each fetch rely on the listener
 * having run by the time fetchConfig returns.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.db.DB_Config;
import com.daldalia.gamebooster.db.MyDB;
import com.daldalia.gamebooster.model.MoreAppItem;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.codec.LongCodec;
import app.firestore.FirestoreClient;
import app.firestore.FirestoreCompleteListener;

@RunWith(AppTestRunner.class)
public class ConfigLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** MyDB keeps the loaded config (rating 3, ads off) in a static; later tests expect the default. */
    @After
    public void tearDown() {
        // The directory property is cleared as well, so later Firestore reads in the same JVM do
        // not look in this test's folder.
        MyDB.setDbConfig(null);
        System.clearProperty(DocumentReference.DIR_PROPERTY);
    }

    /** The document the splash's config chain asks for (AdLoadCallback), handed to the loader. */
    private static void fetchConfig(ConfigLoader loader) {
        FirebaseFirestore.getInstance().collection(LongCodec.encode(-2657629832806L)).document(FirestoreClient.documentId)
                .get().addOnCompleteListener(new FirestoreCompleteListener(loader));
    }

    @Test
    public void configDocumentFillsMyDbAndAlwaysGoesOn() throws Exception {
        // A one-element array lets the lambda increment a counter captured from the enclosing
        // method.
        final int[] loaded = {0};
        ConfigLoader loader = new ConfigLoader(new AdManager(() -> loaded[0]++));
        MyDB.setDbConfig(null);
        // The folder is still empty here, so the first fetch finds no document and the defaults
        // are expected: rating 5 and this app's package.
        System.setProperty(DocumentReference.DIR_PROPERTY, folder.getRoot().getPath());
        fetchConfig(loader);
        assertEquals(1, loaded[0]);
        assertEquals(5, MyDB.getDbConfig().getRating());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), MyDB.getDbConfig().getPkg());

        String json = "{\"app_update\":{\"package\":\"com.new.app\",\"version\":9,\"message\":\"m\"},\"rating\":3,"
                + "\"admob\":{\"visibility\":0},\"more_apps\":[{\"package\":\"com.a\",\"order\":1}]}";
        // The file goes in a subfolder named with the same encoded collection name that
        // fetchConfig asks for, and it is named after the document id plus .json.
        File document = new File(folder.newFolder(LongCodec.encode(-2657629832806L)), FirestoreClient.documentId + ".json");
        Files.write(document.toPath(), json.getBytes(StandardCharsets.UTF_8));
        fetchConfig(loader);
        assertEquals(2, loaded[0]);
        DB_Config config = MyDB.getDbConfig();
        assertEquals("com.new.app", config.getPkg());
        assertEquals(9, config.getVersion());
        assertEquals(3, config.getRating());
        // An admob visibility of 0 in the JSON must come out as ads turned off.
        assertFalse(config.isAds());
        // The more_apps array with one entry becomes a one-item list whose pkg is com.a.
        ArrayList<MoreAppItem> more = MyDB.getMoreApps().getDataList();
        assertEquals(1, more.size());
        assertEquals("com.a", more.get(0).pkg);
    }
}
