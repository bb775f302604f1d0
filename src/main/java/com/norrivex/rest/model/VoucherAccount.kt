/*
 * Describes one voucher account, with balance and display-currency volume as VoucherBalance
 * amounts.
 */
package com.norrivex.rest.model

data class VoucherAccount(
    val id: Long = 0,
    val balance: VoucherBalance? = null,
    val createdAt: String? = null,
    val expiresAt: String? = null,
    val volumeInDisplayCurrency: VoucherBalance? = null
)
