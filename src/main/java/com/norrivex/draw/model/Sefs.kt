/*
 * Pairs the lang and slug strings Gson reads from JSON, and either may be null.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

data class Sefs (
    @SerializedName("lang")
    var lang: String? = null,

    @SerializedName("slug")
    var slug:String?= null
)
