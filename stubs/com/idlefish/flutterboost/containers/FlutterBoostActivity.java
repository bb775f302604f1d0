// Stand-in for FlutterBoost (not the real library), written for the Norrivex project: the page
// container a FlutterBoostDelegate can start for pushFlutterRoute. It shows the page like
// FlutterActivity and runs on FlutterBoost's shared engine.
package com.idlefish.flutterboost.containers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

public class FlutterBoostActivity extends FlutterActivity {

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String url,
                                      @Nullable Map<String, Object> urlParams) {
        return new Intent(context, FlutterBoostActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_URL_PARAMS, urlParams == null ? new HashMap<String, Object>() : new HashMap<>(urlParams));
    }

    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        return FlutterBoost.instance().getEngine();
    }
}
