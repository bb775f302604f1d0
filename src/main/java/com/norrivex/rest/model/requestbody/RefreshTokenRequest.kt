/*
 * Holds the four refresh-token grant fields, all required non-null strings.
 */
package com.norrivex.rest.model.requestbody

data class RefreshTokenRequest constructor(
    val client_id: String,
    val client_secret: String,
    val grant_type: String,
    val refresh_token: String
)
