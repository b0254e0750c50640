package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: an empty ad request. */
public class AdRequest {

    /** The SDK's "no fill" error code, reported by the stand-ins for every request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
