/*
 * Pairs an order id with a verification code, both required strings.
 */
package com.norrivex.rest.model.requestbody

data class VerifySmsBody(
    val orderId: String,
    val verificationCode: String
)
