/*
 * Holds a price string, mapped from the JSON key "PRICE" by Gson.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

data class Values(
    @SerializedName("PRICE")
    var PRICE: String? = null
)
