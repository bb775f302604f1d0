/*
 * Holds a language, country, zone and phone number, and lets Android pass them between components
 * as a Parcel.
 */
package com.norrivex.model

import android.os.Parcel
import android.os.Parcelable

data class CommunicationItem(
    val language_code: String? = null,
    val country_id: Int? = 0,
    val primary_zone_id: Int? = 0,
    val phone_number: String? = null
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, so a null string comes
     * back as empty text rather than null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(language_code)
        // A null int is written as 0, so after a round trip it reads back as 0.
        parcel.writeInt(country_id ?: 0)
        parcel.writeInt(primary_zone_id ?: 0)
        parcel.writeString(phone_number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommunicationItem> {
        override fun createFromParcel(parcel: Parcel): CommunicationItem {
            return CommunicationItem(parcel)
        }

        override fun newArray(size: Int): Array<CommunicationItem?> {
            return arrayOfNulls(size)
        }
    }
}
