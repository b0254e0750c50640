/*
 * Ad entry described by an id, a type, a secondary type, a key and an integer value, whose AdMode
 * is derived from type and type1 on each call. The is* helpers all go through getAdMode, so
 * changing type or type1 through the setters or the public fields changes the reported mode at
 * once. OnDummy supplies a fixed list of six entries built from the ad ids held by
 * ActivityPresenterFactory.
 */
package com.daldalia.gamebooster.model;

import android.text.TextUtils;

import app.codec.LongCodec;
import app.ads.ActivityPresenterFactory;
import ads.AdMode;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelAd implements Comparable<ModelAd> {

    public String id;
    public String type;
    public String type1;
    public String key;

    public AdMode getAdMode() {

        // Checks run in order and the first match wins; APP, INTER, NATIVE and OPEN compare type
        // alone, while each banner size also needs a matching type1.
        if (TextUtils.equals(type, LongCodec.decode(-20632067966566L))) {
            return AdMode.APP;
        }
        // If type matches a banner check but type1 does not, control falls through to the
        // remaining checks and ends at ERR unless a later type matches.
        if (TextUtils.equals(type, LongCodec.decode(-20649247835750L))
                && TextUtils.equals(type1, LongCodec.decode(-20679312606822L))
        ) {
            return AdMode.BANNER_NORMAL;
        }
        if (TextUtils.equals(type, LongCodec.decode(-20709377377894L))
                && TextUtils.equals(type1, LongCodec.decode(-20739442148966L))
        ) {
            return AdMode.BANNER_SMART;
        }
        if (TextUtils.equals(type, LongCodec.decode(-20765211952742L))
                && TextUtils.equals(type1, LongCodec.decode(-20795276723814L))
        ) {
            return AdMode.BANNER_LARGE;
        }
        if (TextUtils.equals(type, LongCodec.decode(-20821046527590L))
        ) {
            return AdMode.INTER;
        }
        if (TextUtils.equals(type, LongCodec.decode(-20846816331366L))
        ) {
            return AdMode.NATIVE;
        }
        if (TextUtils.equals(type, LongCodec.decode(-20876881102438L))
        ) {
            return AdMode.OPEN;
        }

        // Any type and type1 pair that matched none of the checks above lands here.
        return AdMode.ERR;
    }

    public int value;

    public boolean isApp() {
        return getAdMode() == AdMode.APP;
    }

    public boolean isInter() {
        return getAdMode() == AdMode.INTER;
    }

    public boolean isNative() {
        return getAdMode() == AdMode.NATIVE;
    }

    public boolean isOpen() {
        return getAdMode() == AdMode.OPEN;
    }

    /**
     * Calls getAdMode up to three times; any of the three banner sizes counts.
     */
    public boolean isBanner() {
        return getAdMode() == AdMode.BANNER_NORMAL
                || getAdMode() == AdMode.BANNER_SMART
                || getAdMode() == AdMode.BANNER_LARGE;
    }

    public ModelAd() {
    }

    public ModelAd(String id, String type, String type1, String key, int value) {
        this.id = id;
        this.type = type;
        this.type1 = type1;
        this.key = key;
        this.value = value;
    }

    /**
     * Every pair compares equal, so a stable sort such as Collections.sort leaves a list of these
     * in its input order.
     */
    @Override
    public int compareTo(ModelAd modelAd) {
        return 0;
    }

    /**
     * Builds a new mutable list on each call: one app entry, two banner entries sharing bannerId,
     * an interstitial with value 5, a native entry and an open entry, the rest with value 1.
     */
    public static ArrayList<ModelAd> OnDummy() {
        return new ArrayList<>(Arrays.asList(
                new ModelAd(ActivityPresenterFactory.appId, LongCodec.decode(-21375097308774L),LongCodec.decode(-21392277177958L), LongCodec.decode(-21409457047142L), 1),
                new ModelAd(ActivityPresenterFactory.bannerId, LongCodec.decode(-21426636916326L),LongCodec.decode(-21456701687398L), LongCodec.decode(-21482471491174L), 1),
                new ModelAd(ActivityPresenterFactory.bannerId, LongCodec.decode(-21503946327654L),LongCodec.decode(-21534011098726L), LongCodec.decode(-21559780902502L), 1),
                new ModelAd(ActivityPresenterFactory.interId, LongCodec.decode(-21594140640870L),LongCodec.decode(-21619910444646L), LongCodec.decode(-21645680248422L), 5),
                new ModelAd(ActivityPresenterFactory.nativeId, LongCodec.decode(-21680039986790L),LongCodec.decode(-21710104757862L), LongCodec.decode(-21740169528934L), 1),
                new ModelAd(ActivityPresenterFactory.openId, LongCodec.decode(-21774529267302L),LongCodec.decode(-21796004103782L), LongCodec.decode(-21817478940262L), 1)
        ));
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getType1() {
        return type1;
    }

    public int getValue() {
        return value;
    }
}
