// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites. A messenger only identifies the set of channels a MethodChannel
// joins; MethodChannel keeps the handlers per messenger and delivers calls in-process.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
