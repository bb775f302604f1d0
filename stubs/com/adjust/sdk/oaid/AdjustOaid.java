// Stand-in for Adjust's OAID plugin AdjustOaid (not the vendor's library).
// No OAID provider is read: the call is a no-op.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {

    public static void readOaid(Context context) {
    }
}
