package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads: called when initialisation completes. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
