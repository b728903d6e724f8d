// Stand-in for the Flutter embedding (not served by any registry here): a named event channel kept in its engine's BinaryMessenger.
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        synchronized (messenger) {
            if (handler == null) {
                messenger.streamHandlers.remove(name);
            } else {
                messenger.streamHandlers.put(name, handler);
            }
        }
    }

    /**
     * Stand-in only: what a Dart listener on the channel does. The handler's onListen gets the
     * given sink, which then receives the events. Returns false when no handler is registered.
     */
    public static boolean listenFromFlutter(BinaryMessenger messenger, String channel,
                                            Object arguments, EventSink sink) {
        StreamHandler handler;
        synchronized (messenger) {
            handler = messenger.streamHandlers.get(channel);
        }
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, sink);
        return true;
    }

    /** Stand-in only: what cancelling the Dart subscription does. */
    public static void cancelFromFlutter(BinaryMessenger messenger, String channel, Object arguments) {
        StreamHandler handler;
        synchronized (messenger) {
            handler = messenger.streamHandlers.get(channel);
        }
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
