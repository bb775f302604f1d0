/*
 * Money amount read from the "amount" key, null when it is not set.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("amount")
    var amount: Double? = null
)
