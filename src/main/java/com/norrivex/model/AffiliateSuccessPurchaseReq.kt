/*
 * Carries an order's id, currency, amount, transaction id and a nullable list id.
 */
package com.norrivex.model

data class AffiliateSuccessPurchaseReq(
    val order_id: String,
    val currency: String,
    val amount: String,
    val transaction_id: String,
    val list_id: String?
)
