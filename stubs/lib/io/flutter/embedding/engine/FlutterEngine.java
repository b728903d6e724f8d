// Stand-in for the Flutter embedding (not served by any registry here): an engine without Dart; it holds a messenger and the registered plugins.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * The Dart VM is not rebuilt. What is kept: the messenger that channels register on, and the
 * plugins, which are registered as the real engine does on creation (through the Flutter tool's
 * io.flutter.plugins.GeneratedPluginRegistrant, looked up by reflection) and told about the
 * activity that shows the engine.
 */
public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity attachedActivity;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger,
                (assetPath, packageName) -> "flutter_assets/packages/" + packageName + "/" + assetPath);
        try {
            Class<?> registrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method registerWith = registrant.getDeclaredMethod("registerWith", FlutterEngine.class);
            registerWith.invoke(null, this);
        } catch (ClassNotFoundException e) {
            // no generated registrant: no plugins
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plugin registration failed", e);
        }
    }

    /** The messenger channels of this engine register on (the real engine's Dart executor). */
    public BinaryMessenger getDartExecutor() {
        return messenger;
    }

    public PluginRegistry getPlugins() {
        return plugin -> {
            if (plugins.contains(plugin)) {
                return;
            }
            plugins.add(plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (attachedActivity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(bindingFor(attachedActivity));
            }
        };
    }

    /** Stand-in only: called by FlutterActivity when it starts showing this engine. */
    public void attachToActivity(Activity activity) {
        if (attachedActivity != null) {
            detachFromActivity();
        }
        attachedActivity = activity;
        ActivityPluginBinding binding = bindingFor(activity);
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }
    }

    /** Stand-in only: called by FlutterActivity when it stops showing this engine. */
    public void detachFromActivity() {
        if (attachedActivity == null) {
            return;
        }
        attachedActivity = null;
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }

    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
        messenger.clear();
    }

    private static ActivityPluginBinding bindingFor(Activity activity) {
        return () -> activity;
    }
}
