/*
 * Voucher payment reply that nests the voucher's account and transaction under voucherTransaction.
 */
package com.norrivex.rest.model

data class PayVoucher(
    val orderCode: String,
    val orderId: String?,
    val revenueCurrency: String,
    val voucherTransaction: VoucherPaymentTransaction
) {

    /**
     * Groups a VoucherAccount with its VoucherTransaction.
     */
    data class VoucherPaymentTransaction(
        val account: VoucherAccount,
        val transaction: VoucherTransaction
    )
}
