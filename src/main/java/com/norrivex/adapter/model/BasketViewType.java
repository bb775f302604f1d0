/*
 * Integer view-type codes shared by basket rows, plus the method each row implements to report
 * one.
 */
package com.norrivex.adapter.model;

public interface BasketViewType {
    int BASKET_OPPORTUNITY = 1;

    int NOTIFICATION = 2;

    int BASKET_PRODUCT = 4;

    int BASKET_COUPON = 5;

    int BASKET_SUGGESTION = 6;

    int getBasketViewType();
}
