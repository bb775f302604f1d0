/*
 * Basket list entry holding a list of ItemsItem values passed in at construction and returned as
 * is, identifying itself as BasketViewType.BASKET_SUGGESTION through the BasketBase view-type
 * method.
 */
package com.norrivex.model;

import com.norrivex.adapter.model.BasketBase;
import com.norrivex.adapter.model.BasketViewType;
import com.norrivex.model.shoptolook.ItemsItem;

import java.util.List;

public class BasketSuggestion extends BasketBase {
    private List<ItemsItem> item;

    public BasketSuggestion(List<ItemsItem> item){
        this.item = item;
    }

    @Override
    public int getBasketViewType() {
        return BasketViewType.BASKET_SUGGESTION;
    }

    public List<ItemsItem> getItem() {
        return item;
    }
}
