// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites. No Dart code runs; the executor is the engine's one messenger, so
// channels made from getDartExecutor() and from getDartExecutor().getBinaryMessenger() meet.
package io.flutter.embedding.engine.dart;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    @NonNull
    public BinaryMessenger getBinaryMessenger() {
        return this;
    }
}
