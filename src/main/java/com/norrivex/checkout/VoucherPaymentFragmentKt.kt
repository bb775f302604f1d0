package com.norrivex.checkout

const val VOUCHER_PAYMENT_FRAGMENT_TAG = "VoucherPaymentFragment"

/**
 * This is shared by every VoucherPaymentFragment instance. Each one overwrites it in onCreate from
 * its own arguments.
 */
var addressExists = true
