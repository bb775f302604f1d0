// Stand-in for Adyen Checkout's ActionComponentData (not the vendor's library): the details an
// action component hands back to the app.
package com.adyen.checkout.components;

import org.json.JSONObject;

public class ActionComponentData {

    private final JSONObject details;

    public ActionComponentData(JSONObject details) {
        this.details = details;
    }

    public JSONObject getDetails() {
        return details;
    }
}
