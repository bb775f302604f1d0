/*
 * Basket notification row read from a JSON object's "type" and "text" keys.
 */
package com.norrivex.adapter.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class BasketNotification extends BasketBase {

    public BasketNotification(@NonNull JSONObject json) {
        // Field initializers run before this body, so these values win; optString gives an empty
        // string for a missing key.
        this.type = json.optString("type");
        this.text = json.optString("text");
    }

    public String type = "";

    public String text = "";

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getBasketViewType() {
        return NOTIFICATION;
    }

}
