/*
 * Pairs one draw with its product for list responses.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

/**
 * If a key is missing, that field keeps its empty default object rather than null.
 */
data class DrawsModel(
    @SerializedName("draw")
    var draw: Draw? = Draw(),
    @SerializedName("product")
    var product: DrawProduct? = DrawProduct()
)
