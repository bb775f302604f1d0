/*
 * Error details for ApiResponse; every field is nullable, and only correlationId is mutable.
 */
package com.norrivex.rest.model

data class ApiResponseError(
    val code: Int?,
    val group: String?,
    val gateway: String?,
    val paymentErrorCode: String?,
    val message: String?,
    var correlationId: String?
)
