/*
 * Wraps one detail row and keeps its concrete subtype visible through the type parameter.
 */
package com.norrivex.adapter.model;

public class ProductDetailDataHolder<T extends ProductDetailBase> {

    public T data;

    public ProductDetailDataHolder(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
