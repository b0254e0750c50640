/*
 * Gson-mapped ad settings: an app id, an on/off level, lists of banner, interstitial and native
 * units, and one optional reward unit, plus a check whether ads apply at all.
 */
package com.daldalia.gamebooster.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdmobModel {
    @SerializedName("app_id")
    public String appId = "";

    /**
     * Defaults to 1, so a payload without this key still counts as visible once appId is set.
     */
    @SerializedName("visibility")
    public int visibility = 1;

    @SerializedName("banner")
    public ArrayList<AdmobUnit> banner = new ArrayList<>();

    @SerializedName("interstitial")
    public ArrayList<AdmobUnit> interstitial = new ArrayList<>();

    @SerializedName("native")
    public ArrayList<AdmobUnit> nativeAds = new ArrayList<>();

    /**
     * Stays null when the payload has no reward entry, so getReward can return null.
     */
    @SerializedName("reward")
    public AdmobUnit reward = null;

    public AdmobUnit getReward() {
        return reward;
    }

    public boolean isVisible() {
        return (!TextUtils.isEmpty(appId) && visibility > 0);
    }

    @Override
    public String toString() {
        // Gson sets a list to null when the JSON holds an explicit null, and size() then fails;
        // the catch turns that into fixed text.
        try {
            return "app_id=" + appId + ", visibility=" + visibility + ", interstitial=" + interstitial.size() + ", banner=" + banner.size();
        }catch (Exception e) {
            return "Admob.toString() got error";
        }
    }
}
