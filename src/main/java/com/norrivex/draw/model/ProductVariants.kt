/*
 * Holds one product variant's option, value, prices and stock flags as Gson reads them from the
 * JSON keys named by SerializedName.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so JSON keys that are absent stay null.
 */
data class ProductVariants (
    @SerializedName("id")
    var id:Int? = null,

    @SerializedName("option")
    var option:String? = null,

    @SerializedName("value")
    var value:String? = null,

    @SerializedName("price")
    var price:Double? = null,

    @SerializedName("priceAlt")
    var priceAlt:Double? = null,

    @SerializedName("inStock")
    var inStock:Boolean? = null,

    @SerializedName("isStandardSize")
    var isStandardSize:Boolean? = null
)
