/*
 * Wraps a single non-null refresh token string as the body.
 */
package com.norrivex.rest.model.requestbody

data class LogOutTokenRequest constructor(
    val refresh_token: String
)
