// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites. The engine runs no Dart: it holds one DartExecutor (its messenger),
// the plugins added to it, and the activity it is currently shown in, which ActivityAware plugins
// are told about.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;
    private ActivityPluginBinding activityBinding;

    private final PluginRegistry pluginRegistry = new PluginRegistry() {
        @Override
        public void add(@NonNull FlutterPlugin plugin) {
            plugins.add(plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    };

    public FlutterEngine(@NonNull Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, dartExecutor);
    }

    @NonNull
    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    @NonNull
    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    // Called by a page container when it comes to the front. Moving to another activity detaches
    // the previous one first.
    public void attachToActivity(@NonNull Activity activity) {
        if (this.activity == activity) {
            return;
        }
        if (this.activity != null) {
            detachFromActivity(this.activity);
        }
        this.activity = activity;
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    // Does nothing unless the engine is attached to this activity.
    public void detachFromActivity(@NonNull Activity activity) {
        if (this.activity != activity) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        this.activity = null;
        activityBinding = null;
    }

    // Passes a new intent of the attached activity to the plugins' listeners.
    public void onNewIntent(@NonNull Intent intent) {
        if (activityBinding != null) {
            activityBinding.onNewIntent(intent);
        }
    }
}
