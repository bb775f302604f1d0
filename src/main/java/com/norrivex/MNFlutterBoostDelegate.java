package com.norrivex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

/**
 * FlutterBoost's route handler. Native pages asked for by Flutter go through PageRouter; Flutter
 * pages open in a FlutterBoost container on top of the current activity.
 */
public class MNFlutterBoostDelegate implements FlutterBoostDelegate {

    @Override
    public void pushNativeRoute(FlutterBoostRouteOptions options) {
        Activity activity = FlutterBoost.instance().currentActivity();
        Context context = activity != null ? activity : Norrivex.getAppContext();
        PageRouter.openPageByUrl(context, options.pageName(), options.arguments(), options.requestCode());
    }

    /**
     * Started for a result from the current activity, so the opener's onActivityResult gets the
     * request code. Without an activity the page opens in a new task.
     */
    @Override
    public void pushFlutterRoute(FlutterBoostRouteOptions options) {
        Activity activity = FlutterBoost.instance().currentActivity();
        if (activity != null) {
            Intent intent = FlutterBoostActivity.createIntent(activity, options.pageName(), options.arguments());
            activity.startActivityForResult(intent, options.requestCode());
        } else {
            Context context = Norrivex.getAppContext();
            Intent intent = FlutterBoostActivity.createIntent(context, options.pageName(), options.arguments());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
