/*
 * Error callback for RxJava subscriptions. accept casts the value to Throwable, then reads its
 * localized message, a LongCodec string and ErrorCodes.level, and keeps none of them.
 */
package com.daldalia.gamebooster.activity;

import app.codec.LongCodec;
import app.errors.ErrorCodes;

public class ErrorLogConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public ErrorLogConsumer(MainActivity activity) {
    }

    @Override
    public void accept(Object throwable) throws Throwable {
        // A value that is not a Throwable fails here with ClassCastException.
        Throwable error = (Throwable) throwable;
        LongCodec.encode(-12828112389734L);
        error.getLocalizedMessage();
        int level = ErrorCodes.level;
    }
}
