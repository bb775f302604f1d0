/*
 * Result of token renewal. With no @SerializedName, Gson matches the JSON keys accessToken and
 * refreshToken by property name.
 */
package com.norrivex.rest.services

data class GetAccessTokenByRefreshTokenResponse(
    val accessToken: String,
    val refreshToken: String
)
