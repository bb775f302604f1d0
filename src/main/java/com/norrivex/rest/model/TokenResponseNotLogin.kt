/*
 * Holds one non-null OauthToken as the sole field of a response.
 */
package com.norrivex.rest.model

data class TokenResponseNotLogin(
    val oauthToken: OauthToken
)
