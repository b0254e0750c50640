package com.daldalia.gamebooster.activity;

import app.codec.LongCodec;

import app.ping.Pinger;

import java.net.UnknownHostException;

import functions.ThrowingFunction;

public class MainRemoteFloatFetcher implements ThrowingFunction {
    public MainRemoteFloatFetcher(MainActivity mainActivity) {
    }

    @Override
    public Object apply(Object obj) throws Throwable {
        Long l = (Long) obj;
        try {
            String host = LongCodec.encode(-12965551343206L);
            Pinger pinger = new Pinger();
            pinger.host = host;
            return pinger.ping().latency;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return 0.0F;
        }
    }
}
