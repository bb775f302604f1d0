/*
 * Holds an error's code, group and message parsed from a JSON object.
 */
package com.norrivex.services.models;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceError {

    private int code;
    private String group;
    private String message;

    /**
     * A null object throws a checked JSONException instead of producing an empty error, so callers
     * must handle it like a parse failure. Otherwise missing keys give code 0 and an empty group
     * and message.
     */
    public ServiceError(@Nullable JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            code = jsonObject.optInt("code");
            group = jsonObject.optString("group");
            message = jsonObject.optString("message");
        } else {
            throw new JSONException("Value is null.");
        }
    }

    public int getCode() {
        return code;
    }

    public String getGroup() {
        return group;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
