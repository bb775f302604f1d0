// Stand-in for the Telnenix push SDK's logger, written from this app's calls; not the vendor's SDK.
package com.telnenix.sdk.util;

import android.util.Log;

public class TelnenixLogger {

    public static void error(String message) {
        Log.e("Telnenix", String.valueOf(message));
    }
}
