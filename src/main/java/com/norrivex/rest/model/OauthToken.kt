/*
 * Holds token response fields under their snake_case names; Serializable permits Java
 * serialization.
 */
package com.norrivex.rest.model

import java.io.Serializable

data class OauthToken(
    var access_token: String,
    val expires_in: Long,
    val token_type: String,
    val scope: String,
    var refresh_token: String,
    val data: String,
    val error_description: String,
    val error: String
) : Serializable
