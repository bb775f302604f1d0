/*
 * Carries campaign presentation data read from JSON by Gson: texts, colors, styles, visibility
 * flags and a last price.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses. Keys
 * absent from the JSON keep a null scalar or a freshly built empty nested object, while an
 * explicit JSON null replaces a nested default with null.
 */
data class CampaignVariables(
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("smallText")
    var smallText: String? = null,
    @SerializedName("textColors")
    var textColors: TextColors? = TextColors(),

    @SerializedName("values")
    var values: Values? = Values(),

    @SerializedName("hideText")
    var hideText: Boolean? = null,
    @SerializedName("styles")
    var styles: Styles? = Styles(),


    @SerializedName("productDiscountText")
    var productDiscountText: String? = null, //ürün indirimi

    @SerializedName("campaignDiscountText")
    var campaignDiscountText: String? = null, //kampanya indirimi

    @SerializedName("lastPrice")
    var lastPrice: Double? = null,

    @SerializedName("showProductDiscount")
    var showProductDiscount: Boolean? = null,

    @SerializedName("productDiscountColors")
    var productDiscountColors: ProductDiscountColors? = ProductDiscountColors(),

    @SerializedName("showCampaignDiscount")
    var showCampaignDiscount: Boolean? = null,

    @SerializedName("campaignDiscountColors")
    var campaignDiscountColors: CampaignDiscountColors? = CampaignDiscountColors(),

    @SerializedName("strikeOutFirstPrice")
    var strikeOutFirstPrice: Boolean? = null
)
