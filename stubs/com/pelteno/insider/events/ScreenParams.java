// Stand-in for the Insider SDK's screen parameter holder, written from this app's calls; not the
// vendor's SDK.
package com.pelteno.insider.events;

import java.util.HashMap;
import java.util.Map;

public class ScreenParams {

    private final Map<String, Object> parameters = new HashMap<>();

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
