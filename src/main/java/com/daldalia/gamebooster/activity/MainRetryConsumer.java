/*
 * Takes each Float reading and stores it in the activity's pingMs, resetting extraCount to 0. A
 * reading of zero or less is counted instead, unless extraCount has already reached 3; for
 * example, readings 0, 0, 0, 0 give counts 1, 2, 3, and then the fourth zero is stored.
 */
package com.daldalia.gamebooster.activity;

import io.reactivex.rxjava3.functions.Consumer;

public class MainRetryConsumer implements Consumer {
    public final MainActivity activity;

    public MainRetryConsumer(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Float f = (Float) obj;
        // Up to three non-positive readings are skipped before one is accepted
        if (f > 0.0F || activity.extraCount >= 3) {
            activity.pingMs = f.floatValue();
            activity.extraCount = 0;
            return;
        }
        activity.extraCount++;
    }
}
