/*
 * Takes each Integer from an RxJava stream and stores it as MainActivity's cpuTemp, then calls
 * refreshStats(false) on that activity.
 */
package com.daldalia.gamebooster.activity;

public class MainResultConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final MainActivity mainActivity;

    public MainResultConsumer(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void accept(Object temp) throws Throwable {
        // The value is stored before refreshStats runs, so the refresh can read it.
        this.mainActivity.cpuTemp = (Integer) temp;
        this.mainActivity.refreshStats(false);
    }
}
