// Stand-in for the Dornetra (Segmentify) SDK's constants used by DornetraLogger; not the vendor's
// SDK. These are logcat tags.
package com.dornetra.segmentifyandroidsdk.utils;

public class Constant {

    public static final String segmentfyErrorLog = "DornetraError";
    public static final String segmentfySuccessLog = "DornetraSuccess";
}
