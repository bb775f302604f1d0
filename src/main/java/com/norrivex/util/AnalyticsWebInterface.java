package com.norrivex.util;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Exposed to web pages so their analytics events reach Firebase through AnalyticsUtil. Event
 * parameters arrive as a JSON object string; string, number and boolean values are kept.
 */
public class AnalyticsWebInterface {

    public final Context context;

    public AnalyticsWebInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void logEvent(String name, String jsonParams) {
        AnalyticsUtil.sendCustomFirebaseEvent(name, bundleFromJson(jsonParams));
    }

    @JavascriptInterface
    public void setUserProperty(String name, String value) {
        AnalyticsUtil.setUserProperty(name, value);
    }

    /**
     * Text that is empty or not a JSON object gives an empty bundle.
     */
    private Bundle bundleFromJson(String json) {
        Bundle result = new Bundle();

        if (json == null || json.isEmpty()) {
            return result;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);

                if (value instanceof String) {
                    result.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    result.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    result.putLong(key, (Long) value);
                } else if (value instanceof Double) {
                    result.putDouble(key, (Double) value);
                } else if (value instanceof Boolean) {
                    result.putBoolean(key, (Boolean) value);
                }
            }
        } catch (JSONException e) {
            return new Bundle();
        }

        return result;
    }
}
