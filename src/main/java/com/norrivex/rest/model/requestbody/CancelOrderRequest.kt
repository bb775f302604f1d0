/*
 * Carries a message, an integer reason, a nullable status and product ids that default to an empty
 * list.
 */
package com.norrivex.rest.model.requestbody

data class CancelOrderRequest constructor(
    val status: String? = null,
    val message: String,
    val order_product_ids: List<Long> = emptyList(),
    val productRemovalReason: Int
)
