// Stand-in for the AdWords conversion tracking SDK's AdWordsConversionReporter (not the vendor's
// library). Tracking is a no-op: nothing is reported.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
    }
}
