/*
 * Wraps the list of voucher transactions, which is declared non-nullable, in one response.
 */
package com.norrivex.rest.model

data class VoucherTransactionResponse(
    val items: List<VoucherTransaction>
)
