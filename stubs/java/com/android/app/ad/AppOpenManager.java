package com.android.app.ad;

import android.app.Application;

/** Stand-in for the app-open ad manager (Google Mobile Ads cannot be had here): shows no ad. */
public class AppOpenManager {

    private final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
    }
}
