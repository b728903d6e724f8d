/*
 * Common parent of the app's screens. In onCreate it fixes portrait orientation, places the
 * subclass layout inside activity_base, and then calls the subclass hooks in order: setLayout,
 * then create, then setListener. It also registers an MQTT callback and runs a repeating check
 * that shows tv_device_not_connect_hint when the broker is disconnected or no message has arrived
 * for more than 20 seconds. The callback and the pending timer are released in onDestroy.
 */
package com.cylezo.t11.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t11.R
import kotlinx.android.synthetic.main.activity_base.*
import java.util.Timer

/**
 * 在此处统一进行沉浸式通知栏的设置，继承此Activity时只需要写content view 即可
 *
 */
abstract class BaseActivity : com.cylezo.common.base.BaseActivity() {

    /**
     * A property named activity would produce a JVM getter called getActivity, which would clash
     * with the function below, so the getter is renamed.
     */
    @get:JvmName("activityProperty")
    lateinit var activity: AppCompatActivity

    /** The same activity, in the call form that subclasses use. */
    fun getActivity(): AppCompatActivity = activity

    abstract fun setLayout(): Int
    abstract fun create(savedInstanceState: Bundle?)
    abstract fun setListener()

    //声明一个监听器对象
    private val onMqttCallback = object : MqttManager.OnMqttCallback {
        override fun onNotify(topic: String, byteArray: ByteArray) {
            super.onNotify(topic, byteArray)
            startDisconnectTimer()
        }

        override fun onConnecting() {
            super.onConnecting()
        }

        override fun onConnected() {
            super.onConnected()
            startDisconnectTimer()
        }

        override fun onSubTopicSuccess() {
            super.onSubTopicSuccess()
        }

        override fun onSubTopicFail() {
            super.onSubTopicFail()
        }

        override fun onDisconnect() {
            super.onDisconnect()
            startDisconnectTimer()
        }

        override fun onConnectFail() {
            super.onConnectFail()
            startDisconnectTimer()
        }

        override fun onReconnectTimeout() {
            super.onReconnectTimeout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MqttManager.addOnMqttCallback(onMqttCallback)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Must be set before inflate and create, because both read activity.
        activity = this
        setContentView(R.layout.activity_base)
        val view = View.inflate(activity, setLayout(), null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Index 0 puts the subclass view first among rl_content_view's children, so views declared
        // in the base layout draw on top of it.
        rl_content_view.addView(view, 0)
        create(savedInstanceState)
        // Runs after create so that listeners can use the views and fields create has set up.
        setListener()
        setStatusBar()
        startDisconnectTimer()
    }

    private var disconnectTimer: Timer? = null

    private fun startDisconnectTimer() {
        // Shows the hint right away whenever the MQTT client reports it is not connected.
        tv_device_not_connect_hint.visibility = if (!MqttManager.isConnected()) View.VISIBLE else View.GONE
        // Cancelling the previous timer first keeps only one check pending per activity, however
        // many events arrive.
        disconnectTimer?.cancel()
        disconnectTimer = timer(1000L * 10) {
            runOnUiThread {
                // If the last message arrived 25 s ago, 25 000 > 20 000, so the hint is shown and
                // the chain stops until an MQTT event restarts it. At 15 s, the method calls
                // itself, which checks the connection again and schedules the next check.
                if (System.currentTimeMillis() - MqttManager.lastNotifyTime > 1000L * 20) {
                    tv_device_not_connect_hint.visibility = View.VISIBLE
                } else {
                    startDisconnectTimer()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending check from touching the views of a destroyed activity.
        disconnectTimer?.cancel()
        MqttManager.removeOnMqttCallback(onMqttCallback)
    }
}
