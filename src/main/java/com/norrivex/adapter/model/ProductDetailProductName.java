/*
 * Row with no data of its own that only reports view type PRODUCT_NAME (2).
 */
package com.norrivex.adapter.model;

public class ProductDetailProductName extends ProductDetailBase {

    @Override
    public int getViewType() {
        return PRODUCT_NAME;
    }
}
