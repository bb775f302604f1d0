/*
 * Immutable shipping address that Android can write into a Parcel to pass between components; the
 * nested City record is parcelable too.
 */
package com.norrivex.rest.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShippingAddress(
    val address: String,
    val addressId: Int,
    val city: City,
    val country: Country,
    val giftNote: String,
    val houseNumber: String,
    val mobilePhone: String,
    val name: String,
    val orderNote: String,
    val state: String,
    val stateEn: String,
    val street: String,
    val zip: String
) : Parcelable {
    @Parcelize
    data class City(
        val id: Int,
        val name: String,
        val nameAr: String,
        val nameEn: String
    ) : Parcelable
}
