/*
 * Gson-mapped badge flags; isDiscount stays null when the key is missing.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

data class Badges(
    @SerializedName("isDiscount")
    var isDiscount: Boolean? = null
)
