package com.daldalia.gamebooster.activity;

import app.codec.LongCodec;

import app.ping.Pinger;

import java.net.UnknownHostException;

import io.reactivex.rxjava3.functions.Function;

public class MainRemoteFloatFetcher implements Function {
    /**
     * The pinged host. A run or a test points it at another host (e.g. 127.0.0.1) through this field
     * or the system property gamebooster.ping.host.
     */
    public static String host = System.getProperty("gamebooster.ping.host", LongCodec.encode(-12965551343206L));

    public MainRemoteFloatFetcher(MainActivity mainActivity) {
    }

    @Override
    public Object apply(Object obj) throws Throwable {
        Long l = (Long) obj;
        try {
            Pinger pinger = new Pinger();
            pinger.host = host;
            return pinger.ping().timeTaken;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return 0.0F;
        }
    }
}
