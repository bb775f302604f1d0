/*
 * Holds a contract text and an info text read from a JSON object. Absent keys become empty
 * strings, and setters can replace either later.
 */
package com.norrivex.services.models;

import org.json.JSONObject;

public class PaymentAgrement {

    private String contract;
    private String info;

    public PaymentAgrement(JSONObject jsonObject) {
        contract = jsonObject.optString("contract");
        info = jsonObject.optString("info");
    }

    public String getContract() {
        return contract;
    }

    public String getInfo() {
        return info;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
