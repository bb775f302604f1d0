/*
 * Gson model for one draw, with every field kept as a nullable String, even counts, timestamps and
 * the isDrawed and isWon flags.
 */
package com.norrivex.draw.model

import com.google.gson.annotations.SerializedName

/**
 * Callers must parse numbers, dates and flags themselves, and a missing key leaves that field
 * null.
 */
data class Draw(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("productId")
    var productId: String? = null,
    @SerializedName("startedAt")
    var startedAt: String? = null,
    @SerializedName("finishedAt")
    var finishedAt: String? = null,
    @SerializedName("applicationCount")
    var applicationCount: String? = null,
    @SerializedName("fakeApplicationCount")
    var fakeApplicationCount: String? = null,
    @SerializedName("isDrawed")
    var isDrawed: String? = null,
    @SerializedName("isWon")
    var isWon: String? = null,
    @SerializedName("createdAt")
    var createdAt: String? = null
)
