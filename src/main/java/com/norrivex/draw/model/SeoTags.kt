/*
 * Carries the title and sef strings read from JSON by Gson, and either may stay null.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

data class SeoTags (
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("sef")
    var sef:String?= null
)
