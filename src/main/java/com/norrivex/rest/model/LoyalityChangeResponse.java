/*
 * Parcelable holder for a loyalty change reply: a success flag, a nested LoyalityData, a web view
 * string and display error text. CREATOR, the Parcel constructor, readFromParcel and writeToParcel
 * move it between processes. All four rely on the same field order.
 */
package com.norrivex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoyalityChangeResponse implements Parcelable
{

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor, and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<LoyalityChangeResponse> CREATOR = new Parcelable.Creator<LoyalityChangeResponse>()
    {
        @Override
        public LoyalityChangeResponse createFromParcel(Parcel source)
        {
            return new LoyalityChangeResponse(source);
        }

        @Override
        public LoyalityChangeResponse[] newArray(int size)
        {
            return new LoyalityChangeResponse[size];
        }
    };
    private LoyalityData data;
    private String webView;
    private Boolean success;
    private String displayErrors;

    public LoyalityChangeResponse()
    {

    }

    /**
     * Reads in the order writeToParcel writes (success, data, webView, displayErrors), not in
     * field declaration order. Changing either side alone shifts every later field.
     */
    public LoyalityChangeResponse(Parcel in)
    {
        // readValue, unlike a primitive read, keeps a null success as null instead of forcing
        // false.
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.data = in.readParcelable(LoyalityData.class.getClassLoader());
        this.webView = in.readString();
        this.displayErrors = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return The data
     */
    public LoyalityData getData()
    {
        return data;
    }

    /**
     * @return The displayErrors
     */
    public String getDisplayErrors()
    {
        return displayErrors;
    }

    /**
     * @return The success
     */
    public Boolean getSuccess()
    {
        return success;
    }

    /**
     * @return The webView
     */
    public String getWebView()
    {
        return webView;
    }

    /**
     * Repeats the constructor's reads so an existing instance can be refilled from a Parcel. It
     * must stay in step with writeToParcel too.
     */
    public void readFromParcel(Parcel source)
    {
        this.success = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.data = source.readParcelable(LoyalityData.class.getClassLoader());
        this.webView = source.readString();
        this.displayErrors = source.readString();
    }

    /**
     * @param data The data
     */
    public void setData(LoyalityData data)
    {
        this.data = data;
    }

    /**
     * @param displayErrors The displayErrors
     */
    public void setDisplayErrors(String displayErrors)
    {
        this.displayErrors = displayErrors;
    }

    /**
     * @param success The success
     */
    public void setSuccess(Boolean success)
    {
        this.success = success;
    }

    /**
     * @param webView The webView
     */
    public void setWebView(String webView)
    {
        this.webView = webView;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.success);
        // The nested data is written by its own writeToParcel, so this part of the layout follows
        // LoyalityData.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.webView);
        dest.writeString(this.displayErrors);
    }
}
