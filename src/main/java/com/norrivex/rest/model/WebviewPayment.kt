/*
 * Carries a redirect target, title and order identifiers for a web-view payment.
 */
package com.norrivex.rest.model

data class WebviewPayment(
    val redirectTo: String,
    val title: String,
    val orderId: String,
    val orderCode: String
)
