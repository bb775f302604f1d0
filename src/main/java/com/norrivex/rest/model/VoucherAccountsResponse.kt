/*
 * Wraps the list of voucher accounts, which is declared non-nullable, in one response.
 */
package com.norrivex.rest.model

data class VoucherAccountsResponse(
    val items: List<VoucherAccount>
)
