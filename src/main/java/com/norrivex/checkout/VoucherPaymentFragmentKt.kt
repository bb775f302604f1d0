/*
 * Declares a top-level tag constant naming the voucher payment fragment.
 */
package com.norrivex.checkout

const val VOUCHER_PAYMENT_FRAGMENT_TAG = "VoucherPaymentFragment"
