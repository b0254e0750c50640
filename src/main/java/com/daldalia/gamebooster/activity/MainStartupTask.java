package com.daldalia.gamebooster.activity;

import app.boost3.AppLabelHelper;

import tasks.CleanupTasks;

import functions.ThrowingFunction;

/**
 * Maps each tick to the result of CleanupTasks.start(), refreshing the activity's memory figures
 * first.
 */
public class MainStartupTask implements ThrowingFunction {
    public final MainActivity activity;

    public MainStartupTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public Object apply(Object obj) throws Throwable {
        Long l = (Long) obj;
        AppLabelHelper.loadMemoryInfo(activity);
        AppLabelHelper.getTotalMemory(activity);
        return CleanupTasks.start();
    }
}
