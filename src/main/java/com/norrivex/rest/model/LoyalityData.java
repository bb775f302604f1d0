/*
 * Parcelable wrapper around one nullable Boolean result, nested inside LoyalityChangeResponse and
 * parcelled through it.
 */
package com.norrivex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoyalityData implements Parcelable
{

    public static final Parcelable.Creator<LoyalityData> CREATOR = new Parcelable.Creator<LoyalityData>()
    {
        @Override
        public LoyalityData createFromParcel(Parcel source)
        {
            return new LoyalityData(source);
        }

        @Override
        public LoyalityData[] newArray(int size)
        {
            return new LoyalityData[size];
        }
    };
    private Boolean result;

    public LoyalityData()
    {

    }

    public LoyalityData(Parcel in)
    {
        // readValue returns the boxed value that writeValue wrote, so a null result survives the
        // round trip as null rather than false.
        this.result = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return The result
     */
    public Boolean getResult()
    {
        return result;
    }

    /**
     * Refills this instance in place, using the same single read as the Parcel constructor.
     */
    public void readFromParcel(Parcel source)
    {
        this.result = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }

    /**
     * @param result The result
     */
    public void setResult(Boolean result)
    {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue tags the value with its type, which is what lets readValue restore null as
        // well as true or false.
        dest.writeValue(this.result);
    }
}
