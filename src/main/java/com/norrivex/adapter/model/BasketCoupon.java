/*
 * Basket row that holds a coupon's text and title. Both fields are public and have setters, so a
 * row can be built empty and filled in afterwards.
 */
package com.norrivex.adapter.model;

public class BasketCoupon extends BasketCouponBase {

    public String couponText;
    public String couponTitle;

    public BasketCoupon(String couponText) {
        this.couponText = couponText;
    }

    /**
     * Leaves both text and title null until a setter is called.
     */
    public BasketCoupon() {

    }

    @Override
    public int getBasketViewType() {
        return BasketViewType.BASKET_COUPON;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

}
