/*
 * Bundle keys that WebViewPaymentFragment's newInstance writes and its onCreate reads.
 */
package com.norrivex.checkout

const val ARG_PAYMENT_TYPE_TITLE = "paymentTypeTitle"
const val ARG_PAYMENT_TYPE_DESCRIPTION = "paymentTypeDescription"
const val ARG_DATA_URL = "dataUrl"
