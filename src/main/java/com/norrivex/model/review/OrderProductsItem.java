/*
 * Holds one product line of an order (product and variant ids, name, slug, variant description and
 * a boolean flag) and moves it between Android components as a Parcel. CREATOR builds instances
 * through the Parcel constructor, which hands off to readFromParcel. That method must read values
 * in exactly the order writeToParcel writes them: two ints, one flag byte, then three strings.
 */
package com.norrivex.model.review;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderProductsItem implements Parcelable {

    private String productSlug;
    private String productName;
    private String productVariantDescription;
    private int productVariantId;
    private int productId;
    private boolean reviewStatus;

    public OrderProductsItem() {
        //Empty Constructor
    }

    public OrderProductsItem(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<OrderProductsItem> CREATOR = new Creator<OrderProductsItem>() {
        @Override
        public OrderProductsItem createFromParcel(Parcel in) {
            return new OrderProductsItem(in);
        }

        @Override
        public OrderProductsItem[] newArray(int size) {
            return new OrderProductsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSlug() {
        return productSlug;
    }

    public String getProductVariantDescription() {
        return productVariantDescription;
    }

    public int getProductVariantId() {
        return productVariantId;
    }

    public boolean isReviewStatus() {
        return reviewStatus;
    }

    public void readFromParcel(Parcel src) {

        productId = src.readInt();
        productVariantId = src.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        reviewStatus = src.readByte() != 0;
        productVariantDescription = src.readString();
        productName = src.readString();
        productSlug = src.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Keep this order in step with readFromParcel, because moving one write shifts every value
        // read after it.
        dest.writeInt(productId);
        dest.writeInt(productVariantId);
        dest.writeByte((byte) (reviewStatus ? 1 : 0));
        dest.writeString(productVariantDescription);
        dest.writeString(productName);
        dest.writeString(productSlug);

    }
}
