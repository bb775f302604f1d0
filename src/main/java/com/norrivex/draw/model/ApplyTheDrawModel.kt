/*
 * Immutable Gson request body with draw, customer and optional variant IDs.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

/**
 * The drawInt property is read and written under the JSON key drawId.
 */
data class ApplyTheDrawModel(
    @SerializedName("drawId")
    val drawInt: Long,
    @SerializedName("customerId")
    val customerId: Long,
    @SerializedName("variantId")
    val variantId: Long? = null
)
