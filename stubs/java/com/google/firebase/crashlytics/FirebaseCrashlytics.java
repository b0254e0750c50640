package com.google.firebase.crashlytics;

/** Stand-in for Firebase Crashlytics (not the original library): a singleton that reports nothing. */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }
}
