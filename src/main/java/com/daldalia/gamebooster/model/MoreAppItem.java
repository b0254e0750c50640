/*
 * Gson-mapped promoted app entry; Config.getMoreApps sorts these by order and keeps those whose
 * pkg is non-empty and not installed. Absent keys default to empty strings or 0.
 */
package com.daldalia.gamebooster.model;

import com.google.gson.annotations.SerializedName;

public class MoreAppItem {
    @SerializedName("title")
    public String title = "";

    @SerializedName("message")
    public String message = "";

    @SerializedName("package")
    public String pkg = "";

    @SerializedName("version")
    public int version = 0;

    @SerializedName("icon")
    public String icon = "";

    @SerializedName("image")
    public String image = "";

    @SerializedName("order")
    public int order = 0;
}
