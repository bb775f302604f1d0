/*
 * Basket row that wraps a single shopping item and carries a flag, set by the caller, that marks
 * whether this is the first product row in the list.
 */
package com.norrivex.adapter.model;

import com.norrivex.model.ShoppingItem;

public class BasketProduct extends BasketBase {

    public ShoppingItem product;
    public boolean firstProductInList;

    public BasketProduct(ShoppingItem product, boolean firstProduct) {
        this.product = product;
        this.firstProductInList = firstProduct;
    }

    @Override
    public int getBasketViewType() {
        return BasketViewType.BASKET_PRODUCT;
    }

    public ShoppingItem getProduct() {
        return product;
    }

    public boolean isFirstProductInList() {
        return firstProductInList;
    }
}
