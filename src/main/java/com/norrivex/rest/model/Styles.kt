/*
 * Gson maps font_size and font_weight; keys missing from JSON keep the default instances.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

data class Styles(
    @SerializedName("font_size") var fontSize: FontSize? = FontSize(),
    @SerializedName("font_weight") var fontWeight: FontWeight? = FontWeight()
)
