/*
 * Body for renewing an access token. @SerializedName maps each property to its snake_case JSON
 * key, for example refreshToken to refresh_token.
 */
package com.norrivex.rest.services

import com.google.gson.annotations.SerializedName

data class GetAccessTokenByRefreshTokenRequest(
    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("user_id")
    val userId: String,

    @SerializedName("device_id")
    val deviceId: String
)
