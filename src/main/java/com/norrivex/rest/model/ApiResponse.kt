/*
 * Wraps a response: success flag, nullable T payload, plus error details.
 */
package com.norrivex.rest.model

data class ApiResponse<out T>(
    val success: Boolean,
    val data: T?,
    val error: ApiResponseError?,
    val webView: String?,
    val displayErrors: Any?
)
