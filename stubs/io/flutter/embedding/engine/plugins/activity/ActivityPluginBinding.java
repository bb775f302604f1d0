// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites: the activity an engine is attached to and its new-intent listeners.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public class ActivityPluginBinding {
    private final Activity activity;
    private final List<PluginRegistry.NewIntentListener> newIntentListeners = new ArrayList<>();

    public ActivityPluginBinding(@NonNull Activity activity) {
        this.activity = activity;
    }

    @NonNull
    public Activity getActivity() {
        return activity;
    }

    public void addOnNewIntentListener(@NonNull PluginRegistry.NewIntentListener listener) {
        newIntentListeners.add(listener);
    }

    // Called by the engine when its activity receives a new intent; true if a listener handled it.
    public boolean onNewIntent(@NonNull Intent intent) {
        boolean handled = false;
        for (PluginRegistry.NewIntentListener listener : new ArrayList<>(newIntentListeners)) {
            handled |= listener.onNewIntent(intent);
        }
        return handled;
    }
}
