// Stand-in for the Flutter embedding (not served by any registry here): the engine's messenger, a registry of channel handlers by channel name.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * No Dart side runs here. Each engine owns one messenger; MethodChannel and EventChannel keep
 * their handlers in it under the channel name, where a test (standing in for Dart) finds them
 * through MethodChannel.invokeFromFlutter and EventChannel.listenFromFlutter.
 */
public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /** Drops every handler, as a destroyed engine's messenger does. */
    public synchronized void clear() {
        methodHandlers.clear();
        streamHandlers.clear();
    }
}
