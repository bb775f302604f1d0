/*
 * Bundles a transaction count, days since first and last purchase, and revenue.
 */
package com.norrivex.rest.model

data class OrderHistorySummary(
    val numberOfTransaction: Int,
    val daySinceFirstPurchase: Int,
    val daySinceLastPurchase: Int,
    val revenue: Double
)
