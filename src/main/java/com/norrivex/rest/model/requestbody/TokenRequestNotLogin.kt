/*
 * Carries only grant type and scope, with no user credentials.
 */
package com.norrivex.rest.model.requestbody

data class TokenRequestNotLogin constructor(
        val grant_type: String,
        val scope:  String
)
