/*
 * Connects a Flutter method channel to Android: on attach it registers itself as the channel's
 * handler, caches the default shared preferences and the app's version name, and then answers Dart
 * calls from that cached state. getSessionValue reads a stored string or int by key, and
 * getAppVersion returns the cached version. onAttachedToEngine must run before any call, because
 * the lateinit fields are only set there.
 */
package cpm.norrivex.tracker.mdns_event_tracker

import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class MdnsEventTrackerPlugin: FlutterPlugin, MethodCallHandler
{
    lateinit var channel : MethodChannel
    lateinit var sharedPreferences: SharedPreferences
    lateinit var appVersion: String

    @Throws(PackageManager.NameNotFoundException::class)
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding)
    {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mdns_event_tracker")
        channel.setMethodCallHandler(this)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(flutterPluginBinding.applicationContext)
        // Flag 0 asks for the basic package info; only its version name is kept.
        appVersion = flutterPluginBinding.applicationContext.packageManager.getPackageInfo(flutterPluginBinding.applicationContext.packageName, 0).versionName
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding)
    {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result)
    {
        if(call.method == "getSessionValue") {
            try
            {
                val key = call.argument<String>("key")
                val type = call.argument<String>("type")
                // If the key or type is missing, the call answers INVALID_ARGUMENT, and the return
                // keeps the result from being answered a second time.
                if(key == null || type == null) {
                    result.error("INVALID_ARGUMENT", "Invalid argument type", null)
                    return
                }

                if(type == "string") {
                    // A key that is absent yields the default (an empty string here, 0 for int)
                    // rather than null.
                    result.success(sharedPreferences.getString(key, ""))
                }
                else if(type == "int") {
                    result.success(sharedPreferences.getInt(key, 0))
                }
                else {
                    result.error("INVALID_ARGUMENT", "Invalid argument type", null)
                }
            }
            catch (e: Exception)
            {
                // An exception thrown while reading, such as a stored value whose type differs
                // from the one requested, is reported with the same INVALID_ARGUMENT code.
                result.error("INVALID_ARGUMENT", "Invalid argument type", null)
            }

        }
        else if(call.method == "getAppVersion") {
            result.success(appVersion)
        }
        else {
            result.notImplemented()
        }
    }
}
