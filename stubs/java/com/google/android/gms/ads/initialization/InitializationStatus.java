package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads: the status handed to the init listener; no adapters. */
public class InitializationStatus {
}
