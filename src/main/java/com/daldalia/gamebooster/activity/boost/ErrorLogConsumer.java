/*
 * Rx error consumer for the whitelist screen. It casts the item to Throwable and reads its
 * localized message and an error level, but keeps neither.
 */
package com.daldalia.gamebooster.activity.boost;

import app.codec.LongCodec;

import app.errors.ErrorCodes;

public class ErrorLogConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public ErrorLogConsumer(BoostWhitelistActivity boostWhitelistActivity) {
    }

    @Override
    public void accept(Object o) throws Throwable {
        Throwable error = (Throwable) o;
        LongCodec.decode(-5522373019238L);
        error.getLocalizedMessage();
        int level = ErrorCodes.level;
    }
}
