/*
 * One customer's charge amount; Gson maps the snake_case keys customer_id and currency_code onto
 * camelCase fields.
 */
package com.norrivex.rest.model

import com.google.gson.annotations.SerializedName

data class ChargeVolume(
    val amount: Double,
    @SerializedName("customer_id")
    val customerId: Int,
    @SerializedName("currency_code")
    val currencyCode: String
)
