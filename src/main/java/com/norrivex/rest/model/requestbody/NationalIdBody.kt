/*
 * Holds one non-null identity number, kept as a string.
 */
package com.norrivex.rest.model.requestbody

data class NationalIdBody(
    val identityNumber: String
)
