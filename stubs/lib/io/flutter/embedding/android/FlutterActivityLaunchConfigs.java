// Stand-in for the Flutter embedding (not served by any registry here): launch options of a Flutter activity.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        opaque
    }
}
