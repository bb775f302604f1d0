package com.norrivex.rest.model

/**
 * Answer to setting the order's shipping and billing address: whether the address was set and the
 * customer's card record count, as in the legacy set-order-shipping-address answer.
 */
data class SetShippingBilling(
    val shippingAddress: Boolean,
    val cardRecord: Int
)
