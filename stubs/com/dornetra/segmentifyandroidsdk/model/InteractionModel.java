// Stand-in for the Dornetra (Segmentify) SDK's widget interaction event, written from this app's
// calls; not the vendor's SDK.
package com.dornetra.segmentifyandroidsdk.model;

public class InteractionModel extends DornetraObject {

    private String instanceId;
    private String interactionId;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }
}
