/*
 * Holds an amount with optional currency, voucher-balance volume and footnote; only currencyCode
 * is reassignable.
 */
package com.norrivex.rest.model

data class BalanceWithVolumeDisplay(
    val amount: Double = 0.0,
    var currencyCode: String? = null,
    val volumeInDisplayCurrency: VoucherBalance? = null,
    val footnote: String? = null
)
