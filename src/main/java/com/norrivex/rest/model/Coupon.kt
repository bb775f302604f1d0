/*
 * Coupon record; discount and its type are strings, and expiration date may be null.
 */
package com.norrivex.rest.model

data class Coupon(
    val id: Long,
    val couponCode: String,
    val expirationDate: String?,
    val description: String,
    val discount: String,
    val discountType: String,
    val couponCurrency: String
)
