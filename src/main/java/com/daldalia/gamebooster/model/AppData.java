/*
 * Package-and-name pair that can pass between Android components as a Parcelable, written and read
 * back in the same field order.
 */
package com.daldalia.gamebooster.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppData implements Parcelable {

    private String pkg;
    private String name;

    public AppData(String pkg, String name) {
        this.pkg = pkg;
        this.name = name;
    }

    /**
     * Leaves pkg and name null.
     */
    public AppData() {
    }

    // Getter cho pkg và name
    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    // Triển khai phương thức của Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pkg must be written before name to match the read order in the Parcel constructor;
        // swapping either side would swap the two fields.
        dest.writeString(pkg);
        dest.writeString(name);
    }

    // Khởi tạo đối tượng từ Parcel
    public AppData(Parcel in) {
        pkg = in.readString();
        name = in.readString();
    }

    // Creator cho Parcelable
    public static final Creator<AppData> CREATOR = new Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel in) {
            return new AppData(in);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };
}
