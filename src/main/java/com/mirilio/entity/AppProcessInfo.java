/*
 * Describes one running process with its package, app name, memory use, selection and system flags
 * and a battery share, and can be passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order, and CREATOR
 * rebuilds instances through that constructor. compareTo orders processes by memory from largest
 * to smallest, while equals treats any two instances with the same package name as the same app.
 */
package com.mirilio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AppProcessInfo
 * 描述：封装进程信息
 */
public class AppProcessInfo implements Parcelable, Comparable<AppProcessInfo> {
    //进程名
    public String processName;
    //进程pid
    public int pid;
    //进程uid
    public int uid;
    //进程占用的内存大小
    public long memory;
    //包名
    public String packageName;
    //应用名
    public String appName;
    //是否被选中
    public boolean isSelected = true;

    //是否是系统应用
    public boolean isSystem;

    //耗电百分比
    public double batteryPercent;

    public AppProcessInfo() {
    }

    /**
     * Leaves memory at 0, isSystem false and batteryPercent 0, while isSelected keeps its default
     * of true.
     */
    public AppProcessInfo(String packageName, String processName, int pid, int uid) {
        this.packageName = packageName;
        this.processName = processName;
        this.pid = pid;
        this.uid = uid;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, pid, uid, memory, two
     * booleans stored as bytes, then the double. Changing the order on one side alone mixes up the
     * fields.
     */
    public AppProcessInfo(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        processName = in.readString();
        this.pid = in.readInt();
        this.uid = in.readInt();
        this.memory = in.readLong();
        this.isSelected = in.readByte() != 0;
        this.isSystem = in.readByte() != 0;
        this.batteryPercent = in.readDouble();
    }


    @Override
    public int compareTo(AppProcessInfo another) {
        // The arguments are swapped to sort in descending order: with memories 500 and 200, the
        // 500 entry returns a negative value against the 200 one and sorts first.
        return Long.compare(another.memory, this.memory);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AppProcessInfo) {
            AppProcessInfo other = (AppProcessInfo) obj;
            // Separate processes of one package compare equal here, even with different pids or
            // memory.
            return this.packageName != null && this.packageName.equals(other.packageName);
        }
        return false;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(processName);
        dest.writeInt(this.pid);
        dest.writeInt(this.uid);
        dest.writeLong(this.memory);
        // Booleans are written as 1 or 0 bytes, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeByte((byte) (this.isSystem ? 1 : 0));
        dest.writeDouble(this.batteryPercent);
    }

    public static final Creator<AppProcessInfo> CREATOR = new Creator<AppProcessInfo>() {
        @Override
        public AppProcessInfo createFromParcel(Parcel in) {
            return new AppProcessInfo(in);
        }

        @Override
        public AppProcessInfo[] newArray(int size) {
            return new AppProcessInfo[size];
        }
    };
}
