package com.norrivex.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.norrivex.R;

/**
 * Exposed to the review page as "Reviews" while its own alert, confirm and prompt dialogs are
 * suppressed: the page shows its messages through showMessage and closes the screen with close.
 * Calls arrive on a WebView thread, so the work is posted to the UI thread.
 */
public class ReviewsWebViewJSInterface {

    public final Context context;
    public final Activity activity;

    public ReviewsWebViewJSInterface(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @JavascriptInterface
    public void showMessage(String message) {
        activity.runOnUiThread(() -> Utils.showSoftAlert(activity, null, message, context.getString(R.string.ok)));
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }
}
