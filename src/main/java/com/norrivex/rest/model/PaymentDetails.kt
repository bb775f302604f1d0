/*
 * Wraps a list of PaymentDetail items as a single payload.
 */
package com.norrivex.rest.model

data class PaymentDetails(
        val items: List<PaymentDetail>
)
