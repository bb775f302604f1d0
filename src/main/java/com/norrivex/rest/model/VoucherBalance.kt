/*
 * Pairs an amount with a currency code and is Serializable for Java serialization.
 */
package com.norrivex.rest.model

import java.io.Serializable

data class VoucherBalance(
    val amount: Double = 0.0,
    val currencyCode: String? = null
) : Serializable
