/*
 * Error holder with a single untyped, nullable payload that defaults to null.
 */
package com.norrivex.rest.model

data class Error(
    val any: Any? = null
)
