/*
 * A plain settings object whose defaults come from the running app: its current version code and
 * its own package name, a rating of 5, empty message and email text, and ads turned on.
 */
package com.daldalia.gamebooster.db;

import com.daldalia.gamebooster.MyApp;

import app.boost3.AppLabelHelper;

public class DB_Config {
    /**
     * Read from MyApp each time an instance is built, so each new DB_Config starts with the
     * running app's current version code and package name.
     */
    private int version = AppLabelHelper.getVersionCode(MyApp.getInstance());
    private String message = "";
    private String pkg = AppLabelHelper.selfPackageName(MyApp.getInstance());
    private int rating = 5;
    private String email = "";
    private boolean ads = true;

    public DB_Config() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAds() {
        return ads;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }
}
