/*
 * Wraps one required order id string as a request body.
 */
package com.norrivex.rest.model.requestbody

data class ResendVerificationSmsBody(
        val orderId: String
)
