// Stand-in for FlutterBoost (not the real library), written for the Norrivex project from the
// app's call sites. setup() creates the one shared FlutterEngine, hands it to the callback and
// keeps the delegate; open() passes the route to delegate.pushFlutterRoute. Since no Dart runs,
// a Flutter page's request for a native page is the method "pushNativeRoute" on
// NATIVE_ROUTE_CHANNEL of the engine's messenger (arguments: "pageName", "arguments",
// "requestCode"), which reaches delegate.pushNativeRoute. The activity last created or resumed
// is tracked as currentActivity(), and the engine is detached from an activity when it is
// destroyed.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FlutterBoost {
    public static final String NATIVE_ROUTE_CHANNEL = "flutterboost/native-route";

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterEngine engine;
    private FlutterBoostDelegate delegate;
    private Activity currentActivity;

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback,
                      FlutterBoostSetupOptions options) {
        this.delegate = delegate;
        engine = new FlutterEngine(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                engine.detachFromActivity(activity);
            }
        });
        new MethodChannel(engine.getDartExecutor(), NATIVE_ROUTE_CHANNEL).setMethodCallHandler((call, result) -> {
            if (call.method.equals("pushNativeRoute")) {
                Integer requestCode = call.argument("requestCode");
                FlutterBoostRouteOptions route = new FlutterBoostRouteOptions.Builder()
                        .pageName(call.argument("pageName"))
                        .arguments((Map<String, Object>) call.argument("arguments"))
                        .requestCode(requestCode == null ? 0 : requestCode)
                        .build();
                this.delegate.pushNativeRoute(route);
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
        callback.onStart(engine);
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    public void open(FlutterBoostRouteOptions options) {
        delegate.pushFlutterRoute(options);
    }
}
