/*
 * Top-level response value that holds a nested Data, a web view string, a success flag and a
 * display errors string. It writes these to a Parcel in a fixed order, and readFromParcel reads
 * them back in that same order.
 */
package com.norrivex.model.shoptolook;

import android.os.Parcel;
import android.os.Parcelable;

public class Response implements Parcelable {

    private Data data;
    private String webView;
    private boolean success;
    private String displayErrors;


    public Response() {
        //Empty Constructor
    }

    public Response(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public Data getData() {
        return data;
    }

    public String getDisplayErrors() {
        return displayErrors;
    }


    public String getWebView() {
        return webView;
    }

    public boolean isSuccess() {
        return success;
    }

    public void readFromParcel(Parcel src) {

        // Data is read as a nested Parcelable through its own class loader, and a null written by
        // writeParcelable comes back as null.
        data = src.readParcelable(Data.class.getClassLoader());
        webView = src.readString();
        success = src.readByte() != 0;
        displayErrors = src.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeString(webView);
        // The boolean is stored as a byte, 1 or 0, between the two strings, and it must keep that
        // position for readFromParcel.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(displayErrors);
    }
}
