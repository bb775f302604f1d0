/*
 * Sends analytics events from native code to the Flutter side over a method channel. initialize
 * must run before trackEvent, because the lateinit channel is created there. trackEvent sends the
 * name and parameters as one map and only logs the reply; error replies go to Crashlytics.
 */
package com.norrivex.singletons

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

object EventTracker {

    private lateinit var methodChannel: MethodChannel
    const val EVENT_NAME_PURCHASE = "purchase"

    fun initialize(binaryMessenger: BinaryMessenger) {
        methodChannel = MethodChannel(binaryMessenger, "mdns_event_tracker")
    }

    fun trackEvent(eventName: String, eventParams: Map<String, Any?>) {
        val args = mapOf("type" to eventName, "data" to eventParams)
        // invokeMethod is asynchronous, so trackEvent returns before any reply arrives.
        methodChannel.invokeMethod("trackEvent", args, object : MethodChannel.Result {
            override fun success(result: Any?) {
                println("Event tracked successfully: $result")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                FirebaseCrashlytics.getInstance().log("Error tracking event: $errorCode, $errorMessage, $errorDetails")
            }

            override fun notImplemented() {
                println("Method not implemented")
            }
        })
    }
}
