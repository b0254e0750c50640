/*
 * Receives a Throwable from one of MainActivity's reactive streams and reads its localized message
 * and ErrorCodes.code; the constructor keeps no reference to the activity.
 */
package com.daldalia.gamebooster.activity;

import app.errors.ErrorCodes;

import io.reactivex.rxjava3.functions.Consumer;

public class MainErrorLogger implements Consumer {
    public MainErrorLogger(MainActivity mainActivity) {
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Throwable th = (Throwable) obj;
        th.getLocalizedMessage();
        int i = ErrorCodes.code;
    }
}
