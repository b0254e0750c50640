/*
 * Parcelable holder for a type string, a second string and a list of AppData, so the list travels
 * with its tag between Android components. Fields are written and read in the order type, str,
 * list.
 */
package com.daldalia.gamebooster.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompleteObj implements Parcelable {
    private String type;
    private String str;
    private List<AppData> appDataList;

    public CompleteObj() {
    }

    public List<AppData> getAppDataList() {
        return appDataList;
    }

    public String getType() {
        return type;
    }

    public void setAppDataList(List<AppData> appDataList) {
        this.appDataList = appDataList;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Triển khai phương thức của Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(str);
        // Each element is flattened with AppData.writeToParcel; a null list is written as a marker
        // and comes back as null rather than empty.
        dest.writeTypedList(appDataList);
    }

    // Khởi tạo đối tượng từ Parcel
    public CompleteObj(Parcel in) {
        type = in.readString();
        str = in.readString();
        // AppData.CREATOR rebuilds each element, so both classes must keep their field orders in
        // step.
        appDataList = in.createTypedArrayList(AppData.CREATOR);
    }

    // Creator cho Parcelable
    public static final Creator<CompleteObj> CREATOR = new Creator<CompleteObj>() {
        @Override
        public CompleteObj createFromParcel(Parcel in) {
            return new CompleteObj(in);
        }

        @Override
        public CompleteObj[] newArray(int size) {
            return new CompleteObj[size];
        }
    };
}
