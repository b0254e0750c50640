package com.daldalia.gamebooster.activity.boost;

import app.codec.LongCodec;

import debug.DebugLog;

/**
 * Error handler for the whitelist app load. It leaves the activity state unchanged.
 */
public class ErrorLogConsumer implements u8.b_2 {
    public ErrorLogConsumer(BoostWhitelistActivity boostWhitelistActivity) {
    }

    @Override
    public void accept(Object o) throws Throwable {
        Throwable error = (Throwable) o;
        LongCodec.decode(-5522373019238L);
        error.getLocalizedMessage();
        int level = DebugLog.level;
    }
}
