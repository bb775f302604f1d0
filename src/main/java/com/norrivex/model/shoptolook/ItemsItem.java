/*
 * The no-argument constructor leaves every field null or 0, and readFromParcel is the only method
 * here that sets them. CREATOR rebuilds an item through the Parcel constructor, which calls
 * readFromParcel. For that reason, readFromParcel must read fields in exactly the order and types
 * that writeToParcel writes them.
 */
package com.norrivex.model.shoptolook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product of a look. Prices arrive as display strings and id as a numeric string.
 */
public class ItemsItem implements Parcelable {

    private String id;
    private String image;
    private String brand;
    private String title;
    private int discountRate;
    private String price;
    private String discountedPrice;

    public ItemsItem() {
        //Empty Constructor
    }

    public ItemsItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android looks up this static field by name to recreate items from a parcel.
     */
    public static final Creator<ItemsItem> CREATOR = new Creator<ItemsItem>() {
        @Override
        public ItemsItem createFromParcel(Parcel in) {
            return new ItemsItem(in);
        }

        @Override
        public ItemsItem[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new ItemsItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getBrand() {
        return brand;
    }

    public String getTitle() {
        return title;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    /**
     * Reads in order: id, image, brand, title, discountRate, price, discountedPrice. Moving or
     * inserting a field on only one side shifts every value after it.
     */
    public void readFromParcel(Parcel src) {
        id = src.readString();
        image = src.readString();
        brand = src.readString();
        title = src.readString();
        // This is the only int, sitting between the strings, so it has to stay in the same place
        // on both sides.
        discountRate = src.readInt();
        price = src.readString();
        discountedPrice = src.readString();
    }

    /**
     * The write order must mirror readFromParcel field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image);
        dest.writeString(brand);
        dest.writeString(title);
        dest.writeInt(discountRate);
        dest.writeString(price);
        dest.writeString(discountedPrice);
    }
}
