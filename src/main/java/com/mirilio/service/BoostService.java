/*
 * Reads a list of AppProcessInfo entries from an intent extra on IntentService's worker thread. It
 * asks ActivityManager to kill the background processes of each entry's package, then calls
 * BoostHooks.onBoostDone.
 */
package com.mirilio.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Intent;

import com.mirilio.entity.AppProcessInfo;

import app.codec.LongCodec;

import java.util.ArrayList;

import drawable.BoostHooks;

import app.errors.ErrorCodes;

/**
 * Kills the background processes of the apps passed in the intent.
 */

public class BoostService extends IntentService {

    public ActivityManager activityManager;

    public BoostService() {
        super("BoostService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set in onCreate, before any intent is handled.
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        ArrayList<AppProcessInfo> boostProcessList = intent.getParcelableArrayListExtra(LongCodec.decode(-5161595766374L));

        // A missing or empty list stops the service, but onBoostDone below still runs.
        if (boostProcessList == null || boostProcessList.isEmpty()) {
            stopSelf();
        } else {

            for (AppProcessInfo processInfo : boostProcessList) {
                // Each kill is guarded on its own, so a failure on one package does not stop the
                // remaining ones.
                try {
                    if (activityManager != null) {
                        activityManager.killBackgroundProcesses(processInfo.packageName);
                    }

                } catch (Exception ignored) {
                    int code = ErrorCodes.code;
                }
            }
        }
        BoostHooks.onBoostDone();
    }
}
