/*
 * Holds one payment outcome for an order, including revenue, SMS verification and success flags.
 */
package com.norrivex.rest.model

/**
 * revenue_amount may be null, but revenue_currency is always required.
 */
data class PaymentResultWithOrderId(
        val orderCode: String,
        val revenue_amount: Double?,
        val revenue_currency: String,
        val smsVerificationRequired: Boolean,
        val successful: Boolean
)
