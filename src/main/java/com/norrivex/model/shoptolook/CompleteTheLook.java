/*
 * Pairs a flag with a list of ItemsItem and carries both through a Parcel. The flag byte is
 * written first and read first, then the list follows as a typed list.
 */
package com.norrivex.model.shoptolook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompleteTheLook implements Parcelable {

    private List<ItemsItem> items;
    private boolean hasItem;

    public CompleteTheLook() {
        //Empty Constructor
    }

    public CompleteTheLook(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<CompleteTheLook> CREATOR = new Creator<CompleteTheLook>() {
        @Override
        public CompleteTheLook createFromParcel(Parcel in) {
            return new CompleteTheLook(in);
        }

        @Override
        public CompleteTheLook[] newArray(int size) {
            return new CompleteTheLook[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public List<ItemsItem> getItems() {
        return items;
    }

    public boolean isHasItem() {
        return hasItem;
    }

    public void readFromParcel(Parcel src) {

        hasItem = src.readByte() != 0;
        // If a null list was written, createTypedArrayList returns null, so items can be null
        // after reading.
        items = src.createTypedArrayList(ItemsItem.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The byte must come before the list, matching the read order in readFromParcel.
        dest.writeByte((byte) (hasItem ? 1 : 0));
        dest.writeTypedList(items);

    }
}
