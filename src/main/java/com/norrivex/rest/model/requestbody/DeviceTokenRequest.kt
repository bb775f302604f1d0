/*
 * Gson writes each property under its snake_case key, the OS code defaults to android, and the
 * push token may be null.
 */
package com.norrivex.rest.model.requestbody

import com.google.gson.annotations.SerializedName

data class DeviceTokenRequest constructor(
    @SerializedName("customer_id")
    val customerId: String,
    @SerializedName("device_push_token")
    val deviceToken: String?,
    @SerializedName("device_os_code")
    val client: String = "android"
)
