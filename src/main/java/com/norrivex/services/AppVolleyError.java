package com.norrivex.services;

import com.android.volley.NetworkResponse;

import org.json.JSONArray;

/**
 * Volley error for an RPP answer whose envelope reports a failure.
 */
public class AppVolleyError extends ServiceError {

    public AppVolleyError(String message, int erorCode) {
        super(message, erorCode);
    }

    public AppVolleyError(NetworkResponse response, String webUrl, int erorCode, JSONArray displayErrors) {
        super(response, webUrl, erorCode, displayErrors);
    }
}
