/*
 * Card details are all strings, installmentId may be null, and storeCard and use3DSecure are plain
 * Ints rather than booleans.
 */
package com.norrivex.rest.model.requestbody

data class PayWithCreditCardBody(
        val cardOwnerName: String,
        val cardNumber: String,
        val cardExpireDateMonth: String,
        val cardExpireDateYear: String,
        val cardSecurityCode: String,
        val installmentId: Int?,
        val storeCard: Int,
        val use3DSecure: Int)
