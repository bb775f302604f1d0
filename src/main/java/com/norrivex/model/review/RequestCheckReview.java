/*
 * Bundles a customer id, an order id and a product variant id into one request value. It can be
 * built in one call, filled through setters, or rebuilt from a Parcel. The Parcel constructor and
 * CREATOR both go through readFromParcel, and writeToParcel produces the order that method reads.
 */
package com.norrivex.model.review;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestCheckReview implements Parcelable {

    private String customerId;
    private String orderId;
    private int productVariantId;


    public RequestCheckReview() {
        //Empty Constructor
    }

    /**
     * Stores all three values as given, null strings included, so callers need no setter calls
     * afterwards.
     */
    public RequestCheckReview(String customerId, String orderId, int productVariantId) {
        this.customerId = customerId;
        this.orderId = orderId;
        this.productVariantId = productVariantId;
    }


    public RequestCheckReview(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<RequestCheckReview> CREATOR = new Creator<RequestCheckReview>() {
        @Override
        public RequestCheckReview createFromParcel(Parcel in) {
            return new RequestCheckReview(in);
        }

        @Override
        public RequestCheckReview[] newArray(int size) {
            return new RequestCheckReview[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    public String getCustomerId() {
        return customerId;
    }


    public String getOrderId() {
        return orderId;
    }

    /**
     * Must mirror writeToParcel field for field, customerId, orderId then productVariantId. A null
     * string that was written comes back as null.
     */
    public void readFromParcel(Parcel src) {

        customerId = src.readString();
        orderId = src.readString();
        productVariantId = src.readInt();

    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductVariantId(int productVariantId) {
        this.productVariantId = productVariantId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both strings go out before the int, as readFromParcel expects, and a null string written
        // here reads back as null.
        dest.writeString(customerId);
        dest.writeString(orderId);
        dest.writeInt(productVariantId);

    }
}
