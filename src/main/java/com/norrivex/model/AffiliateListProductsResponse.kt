/*
 * Answer body that holds only a numeric status.
 */
package com.norrivex.model

data class AffiliateListProductsResponse(
    val status: Int
)
