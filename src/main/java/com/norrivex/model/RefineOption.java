/*
 * Holds one selectable value of a filter: two names, a count and a selected flag. It is built from
 * a JSON object, from a Parcel, or directly, and can be written to a Parcel to pass between
 * Android components. writeToParcel and the Parcel constructor must keep the same field order:
 * name, nameEn, count, then selected.
 */
package com.norrivex.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class RefineOption implements Parcelable {
    private String name;
    private String nameEn;
    private int count;
    private boolean selected;

    public RefineOption(String name, String nameEn, int count, boolean selected) {
        this.name = name;
        this.nameEn = nameEn;
        this.count = count;
        this.selected = selected;
    }

    public RefineOption() {}

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeInt(count);
        // The flag is stored as a byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    public RefineOption(@NonNull JSONObject obj) {
        // The JSON keys differ from the field names: "value" and "valueEn" fill name and nameEn. A
        // missing count or selected falls back to 0 and false.
        name = obj.optString("value");
        nameEn = obj.optString("valueEn");
        count = obj.optInt("count");
        selected = obj.optBoolean("selected");
    }

    public RefineOption(Parcel in) {
        name = in.readString();
        nameEn = in.readString();
        count = in.readInt();
        selected = in.readByte() != 0;
    }

    /**
     * Parcelable needs this so the framework can recreate instances, one at a time or as arrays,
     * through the Parcel constructor.
     */
    public static final Creator<RefineOption> CREATOR = new Creator<RefineOption>() {
        @Override
        public RefineOption createFromParcel(Parcel in) {
            return new RefineOption(in);
        }

        @Override
        public RefineOption[] newArray(int size) {
            return new RefineOption[size];
        }
    };
}
