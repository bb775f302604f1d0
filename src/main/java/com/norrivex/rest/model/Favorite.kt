/*
 * Holds one favorite entry, which pairs a numeric id with a Product.
 */
package com.norrivex.rest.model

import com.norrivex.model.Product

data class Favorite(
        val id: Long,
        val product: Product)
