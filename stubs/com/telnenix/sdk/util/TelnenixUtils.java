// Stand-in for the Telnenix push SDK's utilities, written from this app's calls; not the vendor's
// SDK. A push belongs to this SDK when its data carries source=telnenix (see Message).
package com.telnenix.sdk.util;

import com.telnenix.sdk.domain.push.model.Message;

import java.util.Map;

public class TelnenixUtils {

    public static final TelnenixUtils INSTANCE = new TelnenixUtils();

    public boolean showTelnenixNotification(Map<String, String> data) {
        return data != null && Message.SOURCE.equals(data.get("source"));
    }

    /** The class name of a launch component, or null when there is none. */
    public static String getClassName(String componentName) {
        return componentName == null || componentName.isEmpty() ? null : componentName;
    }
}
