// Stand-in for the Insider SDK's exception logger, written from this app's calls; not the vendor's
// SDK.
package com.pelteno.insider.debugger;

import android.util.Log;

public class ExceptionLogger {

    public static void log(Exception exception) {
        Log.e("Insider", "exception", exception);
    }
}
