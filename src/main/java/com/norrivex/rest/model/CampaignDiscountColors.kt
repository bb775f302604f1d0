/*
 * Gson maps the background and foreground keys onto nullable strings; absent keys stay null.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

data class CampaignDiscountColors(
    @SerializedName("background")
    var background: String? = null,

    @SerializedName("foreground")
    var foreground: String? = null
)
