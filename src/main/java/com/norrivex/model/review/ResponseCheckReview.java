/*
 * Read-only carrier for three strings: data, message and status. There are no setters, so the
 * fields are filled only by readFromParcel through the Parcel constructor, and they stay null
 * after the empty constructor.
 */
package com.norrivex.model.review;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseCheckReview implements Parcelable {

    private String data;
    private String message;
    private String status;


    public ResponseCheckReview() {
        //Empty Constructor
    }

    public ResponseCheckReview(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ResponseCheckReview> CREATOR = new Creator<ResponseCheckReview>() {
        @Override
        public ResponseCheckReview createFromParcel(Parcel in) {
            return new ResponseCheckReview(in);
        }

        @Override
        public ResponseCheckReview[] newArray(int size) {
            return new ResponseCheckReview[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }


    public String getStatus() {
        return status;
    }


    public void readFromParcel(Parcel src) {

        data = src.readString();
        message = src.readString();
        status = src.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same data, message, status order that readFromParcel reads them, so a
        // Parcel round trip keeps each value in its own field.
        dest.writeString(data);
        dest.writeString(message);
        dest.writeString(status);
    }
}
