/*
 * Credit card payment reply, with a Gson annotation for one field whose JSON name is unusual.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key 3DSecure starts with a digit and cannot be a Kotlin name, so SerializedName binds
 * it to threeDSecure.
 */
data class PayCreditCard(
    val orderCode: String,
    val revenue_amount: Double?,
    val revenue_currency: String,
    val smsVerificationRequired: Boolean,
    val isCardInvalidForOnlinePurchase: Boolean = false,
    val isCodAvailable: Boolean,
    @SerializedName("3DSecure") val threeDSecure: Boolean,
    val redirectTo: String?,
    val orderId: String?,
    val title: String?
)
