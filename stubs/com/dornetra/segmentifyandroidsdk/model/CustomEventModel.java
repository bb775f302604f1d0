// Stand-in for the Dornetra (Segmentify) SDK's custom event, written from this app's calls; not the
// vendor's SDK.
package com.dornetra.segmentifyandroidsdk.model;

import java.util.Map;

public class CustomEventModel extends DornetraObject {

    private String type;
    private Map<String, Object> params;

    public void setType(String type) {
        this.type = type;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
