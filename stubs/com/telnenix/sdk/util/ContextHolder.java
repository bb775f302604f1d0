// Stand-in for the Telnenix push SDK's application context holder, written from this app's calls;
// not the vendor's SDK. Java callers set it through INSTANCE, Kotlin callers read it statically.
package com.telnenix.sdk.util;

import android.content.Context;

public class ContextHolder {

    public static final ContextHolder INSTANCE = new ContextHolder();

    private static volatile Context context;

    public void setContext(Context context) {
        ContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
