/*
 * Bridges Dart code to Android through a method channel for calls and an event channel for results
 * that arrive later. A "tencent_captcha" call registers a result listener on H5Result, starts
 * CheckDeviceActivity with the caller's urlPath and the bundled close-icon asset key, and returns
 * at once. When the listener later fires, the JSON is pushed to Dart on the event sink. The
 * channels must be set up in onAttachedToEngine before any call, and the Activity and sink are
 * shared state that the lifecycle and stream callbacks set and clear.
 */
package com.rentevia.flutter_common_plugin

import android.app.Activity
import android.content.Intent
import android.os.Build
import com.rentevia.captcha.CheckDeviceActivity
import com.rentevia.captcha.H5Result
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterCommonPlugin : FlutterPlugin, MethodCallHandler, EventChannel.StreamHandler,
    ActivityAware {
    private lateinit var methodChannel: MethodChannel
    private val CHANNEL_NAME = "flutter_common_plugin"

    private val EVENT_CHANNEL_NAME = "flutter_common_plugin/event_channel"
    private lateinit var eventChannel: EventChannel

    /**
     * Set on attach and reattach, cleared on final detach; the launch in tencentCaptcha calls
     * startActivity through ?. on this value.
     */
    private var activity: Activity? = null
    /**
     * Non-null only between onListen and onCancel; captcha results arriving outside that window
     * are dropped by the ?. call.
     */
    private var mEventSink: EventSink? = null
    private var mCaptchaCloseIconPath = ""

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)

        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, EVENT_CHANNEL_NAME)
        eventChannel.setStreamHandler(this)

        // Asset path of the captcha close icon bundled with this plugin
        // This is an asset lookup key, not a file-system path. It is passed to the captcha screen
        // as an extra.
        mCaptchaCloseIconPath = flutterPluginBinding.flutterAssets
            .getAssetFilePathBySubpath("assets/close_ic.png", "flutter_common_plugin")

    }

    override fun onListen(arguments: Any?, events: EventSink?) {
        mEventSink = events
    }

    override fun onCancel(arguments: Any?) {
        mEventSink = null
    }

    /**
     * Calls are matched by exact method name; any other name is answered with notImplemented so
     * Dart receives a MissingPluginException.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else if (call.method == "tencent_captcha") {
            tencentCaptcha(call, result)
        } else {
            result.notImplemented()
        }
    }

    private fun tencentCaptcha(call: MethodCall, result: Result) {
        // Null when Dart omits the argument; it is forwarded to the activity unchanged as an
        // extra.
        val urlPath: String? = call.argument<String?>("urlPath")

        // The listener is registered before the activity starts, so a result produced by that
        // screen already has a receiver.
        H5Result.setH5ResultListener(object : H5Result.H5ResultListener {
            override fun onH5Result(json: String) {
                // Events carry a "method" tag plus "data", letting the Dart listener tell this
                // payload apart from other events on the same stream.
                val map = HashMap<String, Any>()
                map["method"] = "tencent_captcha_success"
                map["data"] = json
                mEventSink?.success(map)
            }
        })

        //进行跳转
        System.out.print("启动")
        val intent =
            Intent(activity, CheckDeviceActivity::class.java)
        intent.putExtra("urlPath", urlPath)
        intent.putExtra("mCaptchaCloseIconPath", mCaptchaCloseIconPath)
        activity?.startActivity(intent)
        // Returned immediately after the launch, before the captcha finishes; the real outcome
        // reaches Dart only through the event channel.
        result.success("Android tencent_captcha")
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Detaching the handlers stops the engine from routing further messages to this instance.
        methodChannel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
        activity = activityPluginBinding.activity
    }

    /**
     * The Activity reference is kept through a configuration change;
     * onReattachedToActivityForConfigChanges then replaces it with the new one.
     */
    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {
        activity = activityPluginBinding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

}
