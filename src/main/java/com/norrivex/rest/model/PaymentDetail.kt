/*
 * Holds one payment's amount, currency and payment way, plus its volume as a VoucherBalance.
 */
package com.norrivex.rest.model

data class PaymentDetail(
        val id: Long,
        val amount: Double,
        val currencyCode: String,
        val paymentWayId: Int,
        val paymentWayName: String,
        val volumeInDisplayCurrency: VoucherBalance
)
