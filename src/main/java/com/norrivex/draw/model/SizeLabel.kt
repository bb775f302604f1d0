/*
 * Maps an id and name pair from JSON through Gson, and missing keys leave them null.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

data class SizeLabel (
    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("name")
    var name: String? = null
)
