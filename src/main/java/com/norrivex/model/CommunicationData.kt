/*
 * A parcelable holder for a nullable list of CommunicationItem, written and read back through
 * Android's typed-list parcel calls.
 */
package com.norrivex.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class CommunicationData(var items: ArrayList<CommunicationItem>? = null) : Parcelable {

    /**
     * Rebuilds the list with CommunicationItem's creator, and a null list written by writeToParcel
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(CommunicationItem)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR because the Parcelable framework looks for that field
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<CommunicationData> {
        override fun createFromParcel(parcel: Parcel): CommunicationData {
            return CommunicationData(parcel)
        }

        override fun newArray(size: Int): Array<CommunicationData?> {
            return arrayOfNulls(size)
        }
    }

}
