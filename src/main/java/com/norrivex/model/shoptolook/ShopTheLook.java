/*
 * Same shape as CompleteTheLook, a flag plus a list of ItemsItem, but the list is parcelled as
 * generic values instead of a typed list. The flag byte is always first on both sides.
 */
package com.norrivex.model.shoptolook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShopTheLook implements Parcelable {

    private List<ItemsItem> items;
    private boolean hasItem;

    public ShopTheLook() {
        //Empty Constructor
    }

    public ShopTheLook(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ShopTheLook> CREATOR = new Creator<ShopTheLook>() {
        @Override
        public ShopTheLook createFromParcel(Parcel in) {
            return new ShopTheLook(in);
        }

        @Override
        public ShopTheLook[] newArray(int size) {
            return new ShopTheLook[size];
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
        // readList adds into the list it is given, so a new list is made first. If a null list was
        // written, nothing is added and items ends up empty rather than null.
        items = new ArrayList<>();
        src.readList(items, ItemsItem.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasItem ? 1 : 0));
        // writeList writes each element with a type marker, and readList decodes those markers
        // using the ItemsItem class loader.
        dest.writeList(items);
    }
}
