/*
 * Receives the error from the installed-app load; it reads the message and code without storing or
 * showing them, so no adapter is set.
 */
package com.daldalia.gamebooster.activity.gamebooster;

import app.codec.LongCodec;

import app.errors.ErrorCodes;

public class ErrorConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public ErrorConsumer(AddGameActivity addGameActivity) {

    }

    @Override
    public void accept(Object o) throws Throwable {
        Throwable th = (Throwable) o;
        LongCodec.encode(-11488082593382L);
        th.getLocalizedMessage();
        int i = ErrorCodes.CODE;
    }
}
