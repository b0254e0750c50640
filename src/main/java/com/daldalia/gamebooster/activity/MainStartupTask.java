package com.daldalia.gamebooster.activity;

import app.boost3.AppLabelHelper;

import cooling.CpuCooling;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps each tick to the result of CpuCooling.currentTemperature(), refreshing the activity's memory figures
 * first.
 */
public class MainStartupTask implements Function {
    public final MainActivity activity;

    public MainStartupTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public Object apply(Object obj) throws Throwable {
        Long l = (Long) obj;
        AppLabelHelper.loadMemoryInfo(activity);
        AppLabelHelper.getTotalMemory(activity);
        return CpuCooling.currentTemperature();
    }
}
