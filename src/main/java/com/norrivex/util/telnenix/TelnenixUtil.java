package com.norrivex.util.telnenix;

import android.app.Activity;
import android.content.Context;

import com.norrivex.singletons.Session;
import com.telnenix.sdk.util.ContextHolder;

/**
 * Entry points for the Telnenix push SDK. The SDK gets the application context at start-up so it
 * can show pushes; navigation, country and login are reported to the log only.
 */
public class TelnenixUtil {

    public static void initialize(Context context) {
        ContextHolder.INSTANCE.setContext(context.getApplicationContext());
    }

    public static void setNavigation(Activity activity, TelnenixScreen screen) {
        android.util.Log.d("TelnenixUtil", "[Telnenix] Navigation: " + screen.name() + " (" + activity.getLocalClassName() + ")");
    }

    public static void setCountry() {
        android.util.Log.d("TelnenixUtil", "[Telnenix] Country: " + Session.INSTANCE.getShippingCountryCode()
                + ", language: " + Session.INSTANCE.getCurrentLanguage());
    }

    public static void userLogin(String userId) {
        android.util.Log.d("TelnenixUtil", "[Telnenix] User login: " + userId);
    }
}
