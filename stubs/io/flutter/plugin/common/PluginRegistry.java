// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites: the listener and registrar types plugins refer to.
package io.flutter.plugin.common;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface PluginRegistry {

    interface Registrar {
        BinaryMessenger messenger();
    }

    // Returns true when the listener handled the intent.
    interface NewIntentListener {
        boolean onNewIntent(@NonNull Intent intent);
    }
}
