/*
 * Receives a Throwable from SplashActivity's reactive stream, decodes one LongCodec string, and
 * reads the throwable's localized message and ErrorCodes.code; it keeps no reference to the
 * activity.
 */
package com.daldalia.gamebooster.activity;

import app.codec.LongCodec;

import io.reactivex.rxjava3.functions.Consumer;

import app.errors.ErrorCodes;

public class SplashErrorLogger implements Consumer {
    public SplashErrorLogger(SplashActivity splashActivity) {
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Throwable th = (Throwable) obj;
        String encode = LongCodec.encode(-15091560154726L);
        th.getLocalizedMessage();
        int i = ErrorCodes.code;
    }
}
