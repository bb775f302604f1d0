/*
 * Gson model for one product image: a URL and a nullable sort value.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

data class ProductImages(
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("sort")
    var sort: Int? = null
)
