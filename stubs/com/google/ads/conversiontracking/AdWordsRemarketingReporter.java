// Stand-in for the AdWords conversion tracking SDK's AdWordsRemarketingReporter (not the vendor's
// library). Tracking is a no-op: nothing is reported.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.Map;

public class AdWordsRemarketingReporter {

    public static void reportWithConversionId(Context context, String conversionId,
                                              Map<String, Object> customParameters) {
    }
}
