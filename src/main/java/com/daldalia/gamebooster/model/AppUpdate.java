/*
 * Gson-mapped update notice; the JSON key package lands in pkg because package is a Java keyword,
 * and version defaults to 0.
 */
package com.daldalia.gamebooster.model;

import com.google.gson.annotations.SerializedName;

public class AppUpdate {
    @SerializedName("title")
    public String title = "";

    @SerializedName("message")
    public String message = "";

    @SerializedName("package")
    public String pkg = "";

    @SerializedName("apk")
    public String apk = "";

    @SerializedName("version")
    public int version = 0;
}
