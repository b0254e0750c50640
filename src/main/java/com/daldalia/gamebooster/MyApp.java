/*
 * Application class whose setup runs once per process. attachBaseContext enables multidex before
 * other app classes load, and onCreate stores the instance for static access. onCreate then
 * initialises utilcode, Mobile Ads with its test-device request configuration, the app-open ad
 * manager, MMKV storage, Crashlytics, AppConfig and the WebView cache interceptor, in that order.
 */
package com.daldalia.gamebooster;

import android.content.Context;

import com.android.app.ad.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.codec.LongCodec;

import java.util.Arrays;
import java.util.List;

import util.LogUtil;

import config.AppConfig;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MyApp extends MultiDexApplication {
    private static MyApp app;
    private AppOpenManager appOpenManager;

    /**
     * Returns null until onCreate has assigned the instance, so code that runs earlier in process
     * start cannot rely on it.
     */
    public static MyApp getInstance() {
        return app;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Must run in attachBaseContext, before onCreate, so classes held in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The utilcode library initialises itself from its own manifest provider, which this build does not merge.
        Utils.init(this);
        MobileAds.initialize(this, initializationStatus -> {
        });
        // The two strings become the test device ID list for every later ad request.
        List list = Arrays.asList(LongCodec.encode(-21851838678630L),
                LongCodec.encode(-21993572599398L));
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(list).build());
        appOpenManager = new AppOpenManager(this);

        // MMKV.initialize returns the storage root directory, which is logged with a fixed prefix.
        String rootDir = MMKV.initialize(this);
        LogUtil.log(LongCodec.encode(-22135306520166L) + rootDir);

        // Called only to create the Crashlytics instance; the returned object is discarded.
        FirebaseCrashlytics.getInstance();

        AppConfig.init(LongCodec.encode(-22186846127718L), LongCodec.encode(-22229795800678L));
        WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(this));
    }
}
