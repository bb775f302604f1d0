// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites: the engine's plugin list (FlutterEngine.getPlugins()).
package io.flutter.embedding.engine.plugins;

import androidx.annotation.NonNull;

public interface PluginRegistry {

    // Attaches the plugin to the engine at once, and to the engine's activity if it has one.
    void add(@NonNull FlutterPlugin plugin);
}
