// Stand-in for the Flutter embedding (not served by any registry here): an engine's set of plugins.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
