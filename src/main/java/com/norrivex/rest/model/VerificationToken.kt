/*
 * Carries a verification result where every field is nullable and defaults to null.
 */
package com.norrivex.rest.model

data class VerificationToken(
    val data: List<DataItem>? = null,
    val webView: String? = null,
    val success: Boolean? = null,
    val displayErrors: String? = null,
    val error: Error? = null
)
