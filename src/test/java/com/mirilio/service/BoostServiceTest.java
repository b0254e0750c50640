/*
 * Tests BoostService by calling onHandleIntent directly on a created service. A list of
 * AppProcessInfo in the extra leads to killBackgroundProcesses calls, and an intent without the
 * list makes the service stop itself.
 */
package com.mirilio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.daldalia.gamebooster.AppTestRunner;
import com.mirilio.entity.AppProcessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.codec.LongCodec;

@RunWith(AppTestRunner.class)
public class BoostServiceTest {

    @Test
    public void killsBackgroundProcessesOfListedPackages() {
        BoostService service = Robolectric.buildService(BoostService.class).create().get();
        ArrayList<AppProcessInfo> list = new ArrayList<>();
        list.add(new AppProcessInfo("com.example.a", "com.example.a", 1, 10001));
        list.add(new AppProcessInfo("com.example.b", "com.example.b", 2, 10002));
        service.onHandleIntent(new Intent().putParcelableArrayListExtra(LongCodec.decode(-5161595766374L), list));
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's ShadowActivityManager keeps only the last package passed to
        // killBackgroundProcesses. So "com.example.b" shows that the loop reached the last entry.
        assertEquals("com.example.b", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void emptyListStopsTheService() {
        BoostService service = Robolectric.buildService(BoostService.class).create().get();
        // A bare Intent carries no list extra, and the service then calls stopSelf.
        service.onHandleIntent(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
