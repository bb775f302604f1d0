/*
 * Gson model for a brand: an integer id, a name and a sef string, all nullable.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

data class Brand(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("sef")
    var sef: String? = null
)
