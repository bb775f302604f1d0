/*
 * Holds three optional voucher balances for a transaction, each null when not given.
 */
package com.norrivex.rest.model

data class VoucherUsage(
    val totalPriceWithoutVoucherDeduction: BalanceWithVolumeDisplay? = null,
    val availableCreditForCurrentTransaction: BalanceWithVolumeDisplay? = null,
    val postTransactionVoucherBalance: BalanceWithVolumeDisplay? = null
)
