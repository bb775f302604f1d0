/*
 * Cancellation result with a success flag, the created cancel id and an error message, all
 * non-null and without defaults.
 */
package com.norrivex.rest.model

data class CancelOrderData (
    val  status: Boolean,
    val createdCancelId: Long,
    val errorMessage: String
)
