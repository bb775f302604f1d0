// Stand-in for the Insider SDK's event parameter holder, written from this app's calls; not the
// vendor's SDK.
package com.pelteno.insider.events;

import java.util.HashMap;
import java.util.Map;

public class EventParams {

    private final Map<String, Object> parameters = new HashMap<>();

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
