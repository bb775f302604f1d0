package com.norrivex.checkout

/**
 * These request codes must differ so that BasePaymentFragment can tell the two webview flows
 * apart.
 */
const val D3_SECURE_REQUEST_CODE = 1789
const val VOUCHER_TITLE = "Voucher"
const val WEBVIEW_PAYMENT_REQUEST_CODE = 2876
