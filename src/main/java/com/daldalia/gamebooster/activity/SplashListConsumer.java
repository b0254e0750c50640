package com.daldalia.gamebooster.activity;

import java.util.List;

import functions.ThrowingConsumer;

/**
 * Accepts the loaded list and returns without changing any state.
 */
public class SplashListConsumer implements ThrowingConsumer {
    public SplashListConsumer(SplashActivity splashActivity) {
    }

    @Override
    public void accept(Object obj) throws Throwable {
        List list = (List) obj;
    }
}
