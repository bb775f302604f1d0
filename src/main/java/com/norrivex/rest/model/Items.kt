/*
 * Holds one product entry that Gson reads from snake_case JSON keys into nullable fields; price
 * and priceAlt default to fresh instances instead of null.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Items(

    @SerializedName("product_id")
    var productId: Int? = null,

    @SerializedName("campaign_text")
    var campaignText: String? = null,

    @SerializedName("campaign_variables")
    var campaignVariables: CampaignVariables? = null,

    @SerializedName("hide_price")
    var hidePrice: Boolean? = null,

    @SerializedName("strikethrough_price")
    var strikethroughPrice: Boolean? = null,

    @SerializedName("price")
    var price: Price? = Price(),

    @SerializedName("price_alt")
    var priceAlt: PriceAlt? = PriceAlt()

)
