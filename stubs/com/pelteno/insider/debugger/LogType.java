// Stand-in for the Insider SDK's log type list, written from this app's calls; not the vendor's
// SDK. IntegrationWizard.buildParams switches on ordinal(), so a constant's position picks its
// payload builder there (16 and 18 take a JSONObject; 5, 11, 14 and 15 build nothing). Only
// geofenceRequest and deviceLocation are used; the slotN constants only hold positions.
package com.pelteno.insider.debugger;

public enum LogType {
    slot0, slot1, slot2, slot3, slot4,
    geofenceRequest,
    slot6, slot7, slot8, slot9, slot10, slot11, slot12, slot13, slot14, slot15,
    deviceLocation
}
