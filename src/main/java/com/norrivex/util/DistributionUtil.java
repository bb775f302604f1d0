/*
 * Reports whether Google Play services are usable on the device, logging the answer before
 * returning it.
 */
package com.norrivex.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class DistributionUtil {

    public enum  DistributeType {
        GOOGLE,
        HUAWEI
    }

    public static boolean isGMSAvailable(Context context) {
        // A null context gives false without a query, and any status other than SUCCESS, such as
        // one needing an update, counts as unavailable.
        boolean isGMSAvailable = (context != null && GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
        Log.i("isGMSAvailable: " + isGMSAvailable);
        return isGMSAvailable;
    }
}
