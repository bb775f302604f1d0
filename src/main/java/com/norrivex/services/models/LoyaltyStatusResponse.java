/*
 * Carries a single status string and can pass between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel all handle exactly that one string. Any
 * added field must be written and read in the same order in all three.
 */
package com.norrivex.services.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LoyaltyStatusResponse implements Parcelable {

    public static final Parcelable.Creator<LoyaltyStatusResponse> CREATOR =
            new Parcelable.Creator<LoyaltyStatusResponse>() {
                public LoyaltyStatusResponse createFromParcel(Parcel source) {
                    return new LoyaltyStatusResponse(source);
                }

                public LoyaltyStatusResponse[] newArray(int size) {
                    return new LoyaltyStatusResponse[size];
                }
            };

    private String status;

    public LoyaltyStatusResponse() {}

    public LoyaltyStatusResponse(Parcel parcel) {
        status = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Same read as the Parcel constructor, used to refill an existing instance.
     */
    public void readFromParcel(Parcel parcel) {
        status = parcel.readString();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(status);
    }
}
