/*
 * Wrapper holding a list of Coupon records in its coupons field.
 */
package com.norrivex.rest.model

data class Coupons(val coupons: List<Coupon>)
