/*
 * Rx consumer for the loaded app list. It replaces the activity's allApps with the list's entries,
 * then builds a new WhitelistAdapter on that same list and sets it on the activity's appList.
 */
package com.daldalia.gamebooster.activity.boost;

import app.ui.WhitelistAdapter;

import java.util.List;
import java.util.Objects;

/**
 * Callback when the app list is loaded.
 */
public class WhitelistListConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final BoostWhitelistActivity activity;

    public WhitelistListConsumer(BoostWhitelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Throwable {
        List list = (List) o;
        // Clearing first and then adding keeps allApps as the same list object, holding exactly
        // the new entries. The adapter receives the incoming list itself.
        this.activity.allApps.clear();
        this.activity.allApps.addAll(list);
        BoostWhitelistActivity boostWhitelistActivity = this.activity;
        Objects.requireNonNull(boostWhitelistActivity);
        WhitelistAdapter whitelistAdapter = new WhitelistAdapter(list, boostWhitelistActivity);
        boostWhitelistActivity.adapter = whitelistAdapter;
        boostWhitelistActivity.appList.setAdapter(whitelistAdapter);
    }
}
