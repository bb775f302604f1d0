/*
 * Gson model for a category with the same nullable id, name and sef fields as Brand.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("sef")
    var sef: String? = null
)
