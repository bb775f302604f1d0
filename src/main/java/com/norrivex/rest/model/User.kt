/*
 * Carries a user's profile, contacts, addresses, consent flags and login tokens as one value
 * mapped to and from JSON with Gson, passing the three consent flags through BooleanGsonAdapter.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.JsonAdapter
import com.norrivex.member.LoginType
import com.norrivex.services.models.BaseData
import com.norrivex.services.models.BillingAddress
import com.norrivex.services.models.ShippingAddress

/**
 * Only fromCache is mutable; as a transient field Gson skips it, so it stays false unless code
 * sets it. Kotlin callers may omit id and the two new-customer flags, which default to 0 and
 * false.
 */
data class User(
    val id: Long = 0,
    val firstName: String?,
    val lastName: String?,
    val dataUrl: String?,
    val mobilePhone: String?,
    val mobileCountryCode: String?,
    val email: String?,
    val emailCleaned: String?,
    val homePhone: String?,
    val key: String?,
    val gender: BaseData?,
    val billingAddress: BillingAddress?,
    val shippingAddress: ShippingAddress?,
    val cookieHash: String?,
    val birthday: String?,
    val birthdayStr: String?,
    val registerType: LoginType?,
    val isNewFacebookCustomer: Boolean = false,
    val isNewInstagramCustomer: Boolean = false,
    @JsonAdapter(BooleanGsonAdapter::class)
    val perSms: Boolean,
    @JsonAdapter(BooleanGsonAdapter::class)
    val perEmail: Boolean,
    @JsonAdapter(BooleanGsonAdapter::class)
    val perTelSale: Boolean,
    val instagramUserId: String?,
    val facebookUserId: String?,
    val perSmsDate: String?,
    val perEmailDate: String?,
    val perTelSaleDate: String?,
    @Transient var fromCache: Boolean = false,
    val ctype: String?,
    val cacheValue: String?,
    val oauthToken: OauthToken
)
