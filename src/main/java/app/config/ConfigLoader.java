/*
 * Handles the finished Firestore read of the config document: turns the snapshot map into a Config
 * by a Gson round trip, copies update info, rating interval and ads visibility into a DB_Config,
 * and stores that and the more-apps list in MyDB.
 */
package app.config;

import com.daldalia.gamebooster.db.DB_Config;
import com.daldalia.gamebooster.db.MyDB;
import com.daldalia.gamebooster.model.AppUpdate;
import com.daldalia.gamebooster.model.Config;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;

/**
 * Stores the config document in MyDB when it could be read; then always lets the AdManager's
 * listener go on.
 */
public class ConfigLoader {
    public final AdManager adManager;

    public ConfigLoader(AdManager adManager) {
        this.adManager = adManager;
    }

    public void onComplete(Task<DocumentSnapshot> task) {
        try {
            // A failed task gives null, so nothing is stored, yet the listener still runs below.
            DocumentSnapshot snapshot = task.isSuccessful() ? task.getResult() : null;
            if (snapshot != null && snapshot.exists()) {
                Gson gson = new Gson();
                // Map to JSON and back maps the document's field names onto Config's fields by
                // Gson rules.
                Config config = gson.fromJson(gson.toJson(snapshot.getData()), Config.class);
                DB_Config dbConfig = new DB_Config();
                AppUpdate appUpdate = config.getAppUpdate();
                // Without an update block the version fields keep DB_Config's defaults.
                if (appUpdate != null) {
                    dbConfig.setVersion(appUpdate.version);
                    dbConfig.setPkg(appUpdate.pkg);
                    dbConfig.setMessage(appUpdate.message);
                }
                dbConfig.setRating(config.getRatingInterval());
                // Ads are off when the admob block is missing.
                dbConfig.setAds(config.getAdmob() != null && config.getAdmob().isVisible());
                MyDB.setDbConfig(dbConfig);
                MyDB.getMoreApps().update(config.getMoreApps());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Outside the try, so it runs after success, failure and parse errors alike.
        adManager.listener.onLoaded();
    }
}
