/*
 * Identifies a transaction's source by numeric id and type, both defaulted.
 */
package com.norrivex.rest.model

data class VoucherSource(
    val id: Long = 0,
    val type: String? = null
)
