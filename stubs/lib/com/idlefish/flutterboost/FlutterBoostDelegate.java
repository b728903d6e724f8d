// Stand-in for flutter_boost 3 (not served by any registry here): the app's handler of page requests.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    /** A Flutter page asks for a native page. */
    void pushNativeRoute(FlutterBoostRouteOptions options);

    /** A Flutter page is to be shown in a container. */
    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
