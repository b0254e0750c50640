/*
 * Holds data about one installed app (name, package, version, uid, size, install time, storage and
 * user-app flags) plus a public selection flag, with plain getters and setters. It is
 * Serializable. Identity rests only on the package name: equals and hashCode ignore every other
 * field.
 */
package com.mirilio.entity;

import java.io.Serializable;

/**
 * 封装应用信息类
 */
public class AppInfo implements Serializable {
    private String appName;
    private String packageName;
    private String version;
    private int uid;
    private long packageSize;
    private long installedTime;
    private boolean inRom;//是否安装在ROM中
    private boolean isUserApp;//是否是用户app

    /**
     * Public and mutable but outside equals and hashCode, so toggling it does not change how the
     * object is found in a hash set.
     */
    public boolean isSelected;//是否被选中

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public boolean inRom() {
        return inRom;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }

    public long getInstalledTime() {
        return installedTime;
    }

    public void setInstalledTime(long installedTime) {
        this.installedTime = installedTime;
    }

    public void setUserApp(boolean userApp) {
        isUserApp = userApp;
    }

    public boolean isUserApp() {
        return isUserApp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AppInfo) {
            AppInfo other = (AppInfo) obj;
            // Equal only when this object has a non-null package name equal to the other's. With a
            // null package name an object equals only itself, and fields such as uid or isSelected
            // never affect the result.
            return this.packageName != null && this.packageName.equals(other.getPackageName());
        }
        return false;
    }

    /** Matches equals: the package name's hash, or the identity hash with a null package name. */
    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : super.hashCode();
    }
}
