/*
 * Pairs a non-null forceUpdate flag with its reason text.
 */
package com.norrivex.rest.model

data class MobileInit(
    val forceUpdate: Boolean,
    val reason: String
)
