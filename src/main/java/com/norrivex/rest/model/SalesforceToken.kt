/*
 * Holds a non-null access token and scope, and implements Serializable so it can go through Java
 * serialization.
 */
package com.norrivex.rest.model

import java.io.Serializable

data class SalesforceToken(
        val access_token: String,
        val scope: String) : Serializable
