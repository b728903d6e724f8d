// The Flutter tool's generated plugin registrant (the tool does not run here): registers the app's Android plugin with each engine.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import com.rentevia.flutter_common_plugin.FlutterCommonPlugin;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new FlutterCommonPlugin());
    }
}
