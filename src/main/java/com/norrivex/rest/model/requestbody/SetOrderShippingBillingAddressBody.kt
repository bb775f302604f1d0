/*
 * Wraps one required address id, typed as a string, as a body.
 */
package com.norrivex.rest.model.requestbody

data class SetOrderShippingBillingAddressBody(
    val addressId: String
)
