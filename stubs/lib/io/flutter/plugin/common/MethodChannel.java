// Stand-in for the Flutter embedding (not served by any registry here): a named method channel kept in its engine's BinaryMessenger.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        synchronized (messenger) {
            if (handler == null) {
                messenger.methodHandlers.remove(name);
            } else {
                messenger.methodHandlers.put(name, handler);
            }
        }
    }

    /**
     * Stand-in only: what Dart's invokeMethod does. Hands the call to the handler registered for
     * the channel on this messenger, or answers notImplemented when there is none.
     */
    public static void invokeFromFlutter(BinaryMessenger messenger, String channel, String method,
                                         Object arguments, Result result) {
        MethodCallHandler handler;
        synchronized (messenger) {
            handler = messenger.methodHandlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
