package com.daldalia.gamebooster.activity;

import flags.ErrorCodes;

import functions.ThrowingConsumer;

/**
 * Accepts a Throwable and returns normally, so the error goes no further than this handler.
 */
public class MainErrorLogger implements ThrowingConsumer {
    public MainErrorLogger(MainActivity mainActivity) {
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Throwable th = (Throwable) obj;
        th.getLocalizedMessage();
        int i = ErrorCodes.code;
    }
}
