/*
 * Holds a title and value string pair and lets Android pass it in a Parcel: writeToParcel writes
 * title then value, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.alvorio.dailyhoroscope.view.consultancy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterModel implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new FilterModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new FilterModel[size];
        }
    };
    public String title;
    public String value;

    public FilterModel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.value);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, title first, then value; reversing
     * either side swaps the two strings.
     */
    public FilterModel(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
