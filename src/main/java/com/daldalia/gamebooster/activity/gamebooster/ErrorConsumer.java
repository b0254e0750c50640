package com.daldalia.gamebooster.activity.gamebooster;

import app.codec.LongCodec;

import util.ErrorCodes;

public class ErrorConsumer implements u8.b_2 {

    public ErrorConsumer(AddGameActivity addGameActivity) {

    }

    @Override
    public void accept(Object o) throws Throwable {
        // Only reads the error. Nothing is shown, and the list stays as it was.
        Throwable th = (Throwable) o;
        LongCodec.encode(-11488082593382L);
        th.getLocalizedMessage();
        int i = ErrorCodes.CODE;
    }
}
