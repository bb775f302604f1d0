/*
 * Gson reads the background and foreground colour strings; keys missing from JSON leave them null.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

data class TextColors(
    @SerializedName("background") var background: String? = null,
    @SerializedName("foreground") var foreground: String? = null
)
