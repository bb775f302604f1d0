/*
 * Holds two values parsed from a JSON object, a boolean flag and an integer; a missing or
 * unconvertible key leaves them false and 0, and the public fields and setters let callers change
 * them afterwards.
 */
package com.norrivex.services;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SetShippingAddress {
    public boolean shippingAddress;
    public int cardRecord;

    public SetShippingAddress(@NonNull JSONObject o) {
        shippingAddress = o.optBoolean("shippingAddress");
        cardRecord = o.optInt("cardRecord");
    }

    public int getCardRecord() {
        return cardRecord;
    }

    public boolean isShippingAddress() {
        return shippingAddress;
    }

    public void setCardRecord(int cardRecord) {
        this.cardRecord = cardRecord;
    }

    public void setShippingAddress(boolean shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
