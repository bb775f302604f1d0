// Stand-in for the Insider marketing SDK's entry point (com.pelteno.insider.Insider), written from
// this app's calls; not the vendor's SDK. Attributes are kept locally, nothing is sent anywhere.
package com.pelteno.insider;

import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Insider {

    public static final Insider Instance = new Insider();

    private final Map<String, Object> customAttributes = new HashMap<>();

    public synchronized void setCustomAttributeWithString(String key, String value) {
        customAttributes.put(key, value);
    }

    public synchronized void setCustomAttributeWithDate(String key, Date value) {
        customAttributes.put(key, value);
    }

    public synchronized void setCustomAttributes(Map<String, Object> attributes) {
        if (attributes != null) {
            customAttributes.putAll(attributes);
        }
    }

    public void putException(Exception exception) {
        Log.e("Insider", "exception", exception);
    }
}
