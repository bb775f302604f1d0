/*
 * Wraps a ShopTheLook and a CompleteTheLook and parcels each as a nested Parcelable, in that
 * order. Either field may be null, and a null written here reads back as null.
 */
package com.norrivex.model.shoptolook;

import android.os.Parcel;
import android.os.Parcelable;

public class Data implements Parcelable {

    private ShopTheLook shopTheLook;
    private CompleteTheLook completeTheLook;


    public Data() {
        //Empty Constructor
    }

    public Data(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    public CompleteTheLook getCompleteTheLook() {
        return completeTheLook;
    }


    public ShopTheLook getShopTheLook() {
        return shopTheLook;
    }


    public void readFromParcel(Parcel src) {

        // Each nested read takes the class loader of its own type so the Parcel can find that
        // class's CREATOR. The reads follow the write order below.
        shopTheLook = src.readParcelable(ShopTheLook.class.getClassLoader());
        completeTheLook = src.readParcelable(CompleteTheLook.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shopTheLook, flags);
        dest.writeParcelable(completeTheLook, flags);
    }
}
