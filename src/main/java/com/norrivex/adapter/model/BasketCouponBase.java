/*
 * Basket row base that reports the coupon view type; the coupon row with text and title extends
 * it.
 */
package com.norrivex.adapter.model;

public class BasketCouponBase extends BasketBase {

    @Override
    public int getBasketViewType() {
        return BasketViewType.BASKET_COUPON;
    }

}
