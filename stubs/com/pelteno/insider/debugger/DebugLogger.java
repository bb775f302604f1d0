// Stand-in for the Insider SDK's debug logger, written from this app's calls; not the vendor's
// SDK. Writes to logcat at the given priority (android.util.Log levels, e.g. 4 = INFO).
package com.pelteno.insider.debugger;

import android.util.Log;

public class DebugLogger {

    public static void log(LogType type, int priority, String message) {
        Log.println(priority, "Insider", type.name() + ": " + message);
    }
}
