/*
 * Wraps a single basket row model; the type bound limits it to basket base subclasses.
 */
package com.norrivex.adapter.model;

public class BasketDataHolder<T extends BasketBase> {
    public T data;

    public BasketDataHolder(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
