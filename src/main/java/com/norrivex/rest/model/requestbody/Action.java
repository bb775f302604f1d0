/*
 * Adyen checkout Action subclass whose writeToParcel writes nothing, with Android lint's
 * Parcelable CREATOR check suppressed.
 */
package com.norrivex.rest.model.requestbody;

import android.annotation.SuppressLint;
import android.os.Parcel;

@SuppressLint("ParcelCreator")
public class Action extends com.adyen.checkout.components.model.payments.response.Action
{
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        
    }
}
