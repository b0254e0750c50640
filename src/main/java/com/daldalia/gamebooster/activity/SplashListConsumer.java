/*
 * Success consumer for SplashActivity's stream: casts the emitted object to a List and does
 * nothing further with it.
 */
package com.daldalia.gamebooster.activity;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public class SplashListConsumer implements Consumer {
    public SplashListConsumer(SplashActivity splashActivity) {
    }

    @Override
    public void accept(Object obj) throws Throwable {
        List list = (List) obj;
    }
}
