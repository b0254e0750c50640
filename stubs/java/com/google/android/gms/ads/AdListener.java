package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: banner callbacks, empty by default. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
