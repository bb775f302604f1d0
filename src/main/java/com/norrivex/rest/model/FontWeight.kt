/*
 * Holds five optional strings that Gson maps from uppercase JSON keys for price and discount-rate
 * fields.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so keys missing from the JSON stay null.
 */
data class FontWeight(
    @SerializedName("PRICE")
    var PRICE: String? = null,
    @SerializedName("PRICE_ALT")
    var PRICEALT: String? = null,
    @SerializedName("PRODUCT_DISCOUNT_RATE")
    var PRODUCTDISCOUNTRATE: String? = null,
    @SerializedName("CAMPAIGN_DISCOUNT_RATE")
    var CAMPAIGNDISCOUNTRATE: String? = null,
    @SerializedName("TOTAL_DISCOUNT_RATE")
    var TOTALDISCOUNTRATE: String? = null
)
