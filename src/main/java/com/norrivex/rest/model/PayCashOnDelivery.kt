/*
 * Cash-on-delivery payment reply: order code, optional revenue amount, currency and an SMS
 * verification flag.
 */
package com.norrivex.rest.model

data class PayCashOnDelivery(
    val orderCode: String,
    val revenue_amount: Double?,
    val revenue_currency: String,
    val smsVerificationRequired: Boolean
)
