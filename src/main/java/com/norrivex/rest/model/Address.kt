/*
 * Holds one customer address as a data record that Android can pass between components through a
 * Parcel. The secondary constructor rebuilds an instance by reading values in exactly the order
 * writeToParcel writes them, and the CREATOR companion is the hook the platform calls to start
 * that rebuild. The one mutable property, selected, is written into the parcel too, so its state
 * survives the round trip.
 */
package com.norrivex.rest.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The three Byte flags are stored and restored as raw bytes with no conversion, while selected is
 * a Boolean packed into a byte on write and unpacked on read.
 */
data class Address(
        val id: Long,
        val customerId: Long,
        val addressTitle: String = "",
        val countryId: Long,
        val cityId: Long,
        val countryName: String = "",
        val city: String = "",
        val state: String? = "",
        val stateCode: String? = "",
        val street: String? = "",
        val houseNumber: String? = "",
        val address: String? = "",
        val zip: String? = "",
        val deliveryPerson: String = "",
        val mobilePhone: String = "",
        val mobilePhoneCountryCode: String = "",
        val isBillingAddress: Byte = 0,
        val isDefault: Byte = 0,
        val countryCode: String = "",
        val isValidAddress: Byte = 0,
        val accessCode: String? = "",
        val cpfCode: String? = "",
        val deliveryPersonName: String = "",
        val deliveryPersonSurname: String = "",
        val giftNote: String? = "",
        val taxTitle: String = "",
        val taxOffice: String = "",
        val taxNo: String = "",


        val zoneNumber : String ?= "",
        val streetNumber : String? = "",
        val buildingNumber: String? = "",


        var selected: Boolean = false) : Parcelable {

    /**
     * Each read must line up with the matching write in writeToParcel, because a parcel has no
     * field names; inserting or reordering one field shifts every later read. A null written for a
     * nullable field such as street comes back as "", so null does not survive the round trip:
     * street = null is rebuilt as street = "".
     */
    constructor(parcel: Parcel) : this(
            id = parcel.readLong(),
            customerId = parcel.readLong(),
            addressTitle = parcel.readString() ?: "",
            countryId = parcel.readLong(),
            cityId = parcel.readLong(),
            countryName = parcel.readString() ?: "",
            city = parcel.readString() ?: "",
            state = parcel.readString() ?: "",
            stateCode = parcel.readString() ?: "",
            street = parcel.readString() ?: "",
            houseNumber = parcel.readString() ?: "",
            address = parcel.readString() ?: "",
            zip = parcel.readString() ?: "",
            deliveryPerson = parcel.readString() ?: "",
            mobilePhone = parcel.readString() ?: "",
            mobilePhoneCountryCode = parcel.readString() ?: "",
            isBillingAddress = parcel.readByte(),
            isDefault = parcel.readByte(),
            countryCode = parcel.readString() ?: "",
            isValidAddress = parcel.readByte(),
            accessCode = parcel.readString() ?: "",
            cpfCode = parcel.readString() ?: "",
            deliveryPersonName = parcel.readString() ?: "",
            deliveryPersonSurname = parcel.readString() ?: "",
            giftNote = parcel.readString() ?: "",
            taxTitle = parcel.readString() ?: "",
            taxOffice = parcel.readString() ?: "",
            taxNo = parcel.readString() ?: "",
            zoneNumber = parcel.readString() ?: "",
            streetNumber = parcel.readString() ?: "",
            buildingNumber = parcel.readString() ?: "",
            selected = parcel.readByte().toInt() != 0
    )

    /**
     * The flags argument is not used; the only contract here is the write order that the Parcel
     * constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(id)
            writeLong(customerId)
            writeString(addressTitle)
            writeLong(countryId)
            writeLong(cityId)
            writeString(countryName)
            writeString(city)
            writeString(state)
            writeString(stateCode)
            writeString(street)
            writeString(houseNumber)
            writeString(address)
            writeString(zip)
            writeString(deliveryPerson)
            writeString(mobilePhone)
            writeString(mobilePhoneCountryCode)
            writeByte(isBillingAddress)
            writeByte(isDefault)
            writeString(countryCode)
            writeByte(isValidAddress)
            writeString(accessCode)
            writeString(cpfCode)
            writeString(deliveryPersonName)
            writeString(deliveryPersonSurname)
            writeString(giftNote)
            writeString(taxTitle)
            writeString(taxOffice)
            writeString(taxNo)
            writeString(zoneNumber)
            writeString(streetNumber)
            writeString(buildingNumber)
            // true is written as 1 and false as 0, and the reader treats any non-zero byte as
            // true.
            writeByte(if (selected) 1 else 0)
        }
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes a static field of that name on the class, which the
     * Android Parcelable mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        /**
         * The array starts filled with nulls, and the caller fills its slots.
         */
        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
