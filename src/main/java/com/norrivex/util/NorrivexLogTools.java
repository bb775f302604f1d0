/*
 * Keeps one shared instance tied to the application context and passes only network URLs on to the
 * remote procedure proxy.
 */
package com.norrivex.util;

import android.content.Context;
import android.webkit.URLUtil;

import com.norrivex.services.RemoteProcedureProxy;

public class NorrivexLogTools {

    public final Context appContext;

    public static NorrivexLogTools instance;

    public static NorrivexLogTools getInstance(Context context) {
        // The context from the first call fixes the stored context, and later calls ignore their
        // argument.
        if (instance == null) {
            synchronized (NorrivexLogTools.class) {
                if (instance == null) {
                    instance = new NorrivexLogTools(context);
                }
            }
        }
        return instance;
    }

    public NorrivexLogTools(Context context) {
        // Keeping the application context avoids holding a short-lived context, such as an
        // activity, for the singleton's lifetime.
        appContext = context.getApplicationContext();
    }

    public void callUrl( String url) {
        // Only http and https URLs pass, so other schemes and null are dropped silently.
        if (URLUtil.isNetworkUrl(url)) {
            RemoteProcedureProxy.getInstance().callUrl(appContext, null, url, null);
        }
    }

}
