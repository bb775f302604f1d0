/*
 * Records one voucher transaction; having no defaults, each constructor argument is required.
 */
package com.norrivex.rest.model

data class VoucherTransaction(
    val id: Int,
    val balance: VoucherBalance?,
    val volume: VoucherBalance?,
    val createdAt: String?,
    val source: VoucherSource?
)
