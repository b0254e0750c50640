/*
 * Holds one app's package name, display name, usage count, game-tray flag and icon. The first four
 * correspond by name to the apps table's columns; the Drawable icon has no column.
 */
package com.daldalia.gamebooster.db;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private String packageName;

    private String appName;

    /**
     * Boxed so it can be null like its nullable column. Unboxing a null into int or boolean throws
     * NullPointerException.
     */
    private Integer numberOfUsage;

    private Boolean isGameTraySelected;

    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Integer getNumberOfUsage() {
        return numberOfUsage;
    }

    public void setNumberOfUsage(Integer numberOfUsage) {
        this.numberOfUsage = numberOfUsage;
    }

    public Boolean isGameTraySelected() {
        return isGameTraySelected;
    }

    public void setGameTraySelected(Boolean gameTraySelected) {
        isGameTraySelected = gameTraySelected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
