package com.norrivex.checkout

import android.os.Build
import androidx.annotation.RequiresApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Serves the "checkout_flutter" channel. Only "defaultFunction" is answered, with true, and every
 * other method reports not implemented.
 */
class CheckoutFlutterPlugin: FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // This channel name has to match the name used on the Dart side.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "checkout_flutter")
    channel.setMethodCallHandler(this)
  }

  @RequiresApi(Build.VERSION_CODES.R)
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (call.method == "defaultFunction") {
      result.success(true)
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops calls from reaching a plugin whose engine has detached.
    channel.setMethodCallHandler(null)
  }
}
