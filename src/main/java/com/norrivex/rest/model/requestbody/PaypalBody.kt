/*
 * Carries a payer id and an order id, both non-null strings.
 */
package com.norrivex.rest.model.requestbody

data class PaypalBody(
        val payerId: String,
        val orderId: String)
