// Stand-in for FlutterBoost (not the real library), written for the Norrivex project from the
// app's call sites: the app's routing hooks, given to FlutterBoost.setup.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    // A page for the native side to open (asked for on FlutterBoost.NATIVE_ROUTE_CHANNEL).
    void pushNativeRoute(FlutterBoostRouteOptions options);

    // A Flutter page to open in a container (FlutterBoost.open).
    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
