/*
 * Keeps one process-wide MQTT connection over TLS and passes its events on to registered
 * OnMqttCallback listeners. Callers run init to set host, client id and credentials, then
 * connect(context), which builds the Paho Android client and connect options once and starts an
 * asynchronous connect. Connect and subscribe results return through the shared
 * iMqttActionListener, which tells them apart by the userContext string. A lost connection or
 * failed connect schedules a timer-driven retry while isReconnect holds. Subscribed topics are
 * kept in historyTopics and resubscribed after every successful connect, and the latest payload
 * per topic is cached for getLastMessage.
 */
package com.cylezo.rentevia_common.mqtt

import android.content.Context
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.R
import com.cylezo.rentevia_common.ktx.myLog
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import javax.net.SocketFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONException

/**
 * MQTT服务类
 */
object MqttManager {

    private var mqttAndroidClient: MqttAndroidClient? = null
    private var mqttConnectOptions: MqttConnectOptions? = null
    /**
     * Passed as userContext on connect and subscribe calls so iMqttActionListener can tell which
     * kind of action finished.
     */
    private var ACTION_CONNECT = "ACTION_CONNECT"
    private var ACTION_SUB_TOPIC = "ACTION_SUB_TOPIC"
    private var userName: String? = null
    private var password: String? = null
    private var clientId: String? = null
    private var host: String? = null
    private var TIME_OUT_CONNECT = 5
    private var HEARTBEAT_INTERVAL = 20//20s
    /**
     * Cleared by disconnect and set again only by init, so after disconnect no retry is scheduled
     * until init runs again.
     */
    private var isReconnect = true //是否自动重连
    /**
     * Delay in milliseconds before each retry; init overwrites it, with a default of 1000 there.
     */
    private var reconnectWaitTime = 3000L
    /**
     * Listeners notified on each connection, subscribe and message event; the copy-on-write list
     * lets add or remove run while a callback loop is iterating.
     */
    internal val callbacs = CopyOnWriteArrayList<OnMqttCallback>()
    /**
     * Topics to resubscribe after each successful connect; as a set, repeated subscribes of one
     * topic are stored once.
     */
    private val historyTopics = CopyOnWriteArraySet<String>()
    private var reConnectTimer: Timer? = null
    /**
     * Counts retries since the last successful connect or disconnect; see reconnect for when it
     * triggers onReconnectTimeout.
     */
    internal var reconnectCount: Int = 0
    /**
     * Holds only the most recent payload per topic, overwritten on each arrival and emptied by
     * disconnect.
     */
    internal val lastMessage = HashMap<String, ByteArray>()
    /**
     * Time in ms of the last arrived message, or 0 if none has arrived yet.
     */
    var lastNotifyTime = 0L

    /**
     * Must run before connect, which dereferences host with !!. Options already built are kept
     * until disconnect clears them, so credentials passed here after a connect take effect only
     * after disconnect.
     */
    fun init(
        host: String,
        clientId: String,
        userName: String? = null,
        password: String? = null,
        isReconnect: Boolean = true,
        reconnectWaitTime: Long = 1000L
    ) {
        historyTopics.clear()
        MqttManager.host = host
        // The timestamp suffix gives each init a distinct client id, e.g. "dev" becomes
        // "dev_<millis>".
        MqttManager.clientId = clientId + "_" + System.currentTimeMillis()
        MqttManager.userName = userName
        MqttManager.password = password
        MqttManager.isReconnect = isReconnect
        MqttManager.reconnectWaitTime = reconnectWaitTime
        // the password is masked so it does not end up in the log
        log("${MqttManager.host}----${MqttManager.clientId}----${MqttManager.userName}-----******")
    }

    /**
     * Returns null when no message has arrived on the topic since the last disconnect.
     */
    fun getLastMessage(topic:String):ByteArray?{
        return lastMessage[topic]
    }

    /**
     * Ignores a listener already registered, so each one is called once per event.
     */
    fun addOnMqttCallback(onMqttCallback: OnMqttCallback) {
        if (!callbacs.contains(onMqttCallback)) {
            callbacs.add(onMqttCallback)
        }
    }

    fun removeOnMqttCallback(onMqttCallback: OnMqttCallback) {
        callbacs.remove(onMqttCallback)
    }

    /**
     * Sends with retained set to false; does nothing when connect has not created the client yet.
     */
    @Throws(MqttException::class)
    fun publish(topic: String, qos: Int, message: String) {
        log("publish: $message")
        mqttAndroidClient?.publish(topic, message.toByteArray(), qos, false)
    }

    fun isConnected(): Boolean {
        return mqttAndroidClient?.isConnected ?: false
    }

    /**
     * The client and options are created only on the first call after startup or disconnect; later
     * calls reuse them and start a connect only when not already connected.
     */
    fun connect(context: Context?) {
        log("---host:$host----clientId:$clientId")
        if (mqttAndroidClient == null) {
            mqttAndroidClient = MqttAndroidClient(context, host!!, clientId)
            mqttAndroidClient!!.setCallback(object : MqttCallback {
                @Throws(JSONException::class)
                override fun messageArrived(topic: String, message: MqttMessage) {
                    // Updated before the callbacks run, so listeners see the arrival time of the
                    // current message.
                    lastNotifyTime = System.currentTimeMillis()
                    log("onNotify:${topic}-${String(message.payload)}")
                    // Cached before listeners are called, so a listener calling getLastMessage for
                    // this topic gets this payload.
                    lastMessage[topic] = message.payload
                    for (onCallback in callbacs) {
                        onCallback.onNotify(topic, message.payload)
                    }
                }

                override fun connectionLost(cause: Throwable?) {
                    cause?.printStackTrace()
                    log("onDisconnect${cause?.message}")
                    for (onCallback in callbacs) {
                        onCallback.onDisconnect()
                    }
                    // Listeners hear onDisconnect before any retry is scheduled.
                    reconnect()
                }

                override fun deliveryComplete(token: IMqttDeliveryToken) {
                }
            })
        }
        if (mqttConnectOptions == null) {
            mqttConnectOptions = MqttConnectOptions().apply {
                isCleanSession = true
                connectionTimeout = TIME_OUT_CONNECT
                keepAliveInterval = HEARTBEAT_INTERVAL
                // Username and password are set only when non-null, leaving the option defaults
                // otherwise.
                MqttManager.userName?.let { userName = it }
                MqttManager.password?.let { password = it.toCharArray() }
                socketFactory = getSocketFactorySingle()
            }
        }
        if (!mqttAndroidClient!!.isConnected) {
            connect()
        }
    }


    /**
     * Builds a TLSv1.2 context over MyTrustManager with no client key managers, a fresh one on
     * each call.
     */
    private fun getSocketFactorySingle(): SSLSocketFactory {
        val sSLContext = SSLContext.getInstance("TLSv1.2")// 使用的 SSL/TLS 版本
        val trustManagers = arrayOf<TrustManager>(MyTrustManager())
        sSLContext.init(null, trustManagers, SecureRandom())
        return sSLContext.socketFactory
    }

    private fun buildSocketFactory(): SocketFactory? {
        try {
            val ks = KeyStore.getInstance("BKS")

            val inputStream = Common.context.resources.openRawResource(R.raw.mqtt_server)
            ks.load(inputStream, "<KEYSTORE_PASSWORD>".toCharArray())

            val tmf = TrustManagerFactory.getInstance("X509")
            tmf.init(ks)
            val tms = tmf.trustManagers
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, tms, null)

            return sslContext.socketFactory
        } catch (e: java.lang.Exception) {
        }
        return null
    }

    class MyTrustManager : TrustManager, X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    /**
     * Clears topics, cached messages and the retry counter, stops auto-reconnect and drops client
     * and options so the next connect rebuilds them; an exception is printed and swallowed, and
     * the steps after it in the block do not run.
     */
    fun disconnect() {
        try {
            historyTopics.clear()
            reconnectCount = 0
            isReconnect = false
            mqttAndroidClient?.unregisterResources()
            mqttAndroidClient?.close()
            mqttAndroidClient?.disconnect()
            mqttAndroidClient = null
            mqttConnectOptions = null
            lastMessage.clear()
            reConnectTimer?.cancel()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Shared by connect, subscribe and unsubscribe; the userContext string selects the branch, and
     * any other context is ignored.
     */
    private val iMqttActionListener = object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken) {
            if (asyncActionToken.userContext.toString() == ACTION_CONNECT) {
                //连接成功
                log("onConnected")
                // Resubscribes every remembered topic at QoS 1, whatever QoS it was first
                // subscribed with; subTopic adding it to the set again changes nothing.
                for (topic in historyTopics) {
                    subTopic(topic, 1)
                }
                for (callback in callbacs) {
                    callback.onConnected()
                }
                // Reset after listeners run, so the timeout notice fires again only on the third
                // retry after the next reset.
                reconnectCount = 0
            } else if (asyncActionToken.userContext.toString() == ACTION_SUB_TOPIC) {
                // unsubscribe shares this context, so this log and callback cover both subscribe
                // and unsubscribe.
                log("sub or unsub Success")
                for (callback in callbacs) {
                    callback.onSubTopicSuccess()
                }
            }
        }

        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable?) {
            if (asyncActionToken.userContext.toString() == ACTION_CONNECT) {
                //连接失败，重连
                exception?.printStackTrace()
                log("onConnectFail ${exception?.message}")
                for (callback in callbacs) {
                    callback.onConnectFail()
                }
                // Each failure schedules one more retry, so failures and retries chain until a
                // connect succeeds or disconnect turns isReconnect off.
                reconnect()
            } else if (asyncActionToken.userContext.toString() == ACTION_SUB_TOPIC) {
                log("sub or unsub Fail ${exception?.message}")
                for (callback in callbacs) {
                    callback.onSubTopicFail()
                }
            }
        }
    }

    /**
     * Uses the options built by connect(context); listeners still get onConnecting while the
     * client is null, though no connect is started.
     */
    internal fun connect() {
        log("onConnecting:$host")
        for (callback in callbacs) {
            callback.onConnecting()
        }
        mqttAndroidClient?.connect(mqttConnectOptions, ACTION_CONNECT, iMqttActionListener)
    }


    /**
     * Cancels any pending timer before scheduling, so only one retry waits at a time, e.g. a
     * connect failure and a connection loss in quick succession leave a single attempt.
     */
    internal fun reconnect() {
        if(isReconnect) {
            reConnectTimer?.cancel()
            reConnectTimer = Timer().also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        connect()
                        // Compares before incrementing: runs see 0, 1, 2, so the third retry since
                        // the last reset notifies onReconnectTimeout, and later runs seeing 3, 4
                        // and on do not until the counter is reset.
                        if (reconnectCount++ == 2) {
                            for (callback in callbacs) {
                                callback.onReconnectTimeout()
                            }
                        }
                    }
                }, reconnectWaitTime)
            }
        }
    }

    /**
     * The topic is remembered even when the client is null, so it is subscribed on the next
     * successful connect.
     */
    fun subTopic(topic: String?, qos: Int) {
        if(topic == null){
            log("subtopic must not be null")
            return
        }
        historyTopics.add(topic)
        log("subTopic $topic ${mqttAndroidClient}")
        mqttAndroidClient?.subscribe(topic, qos, ACTION_SUB_TOPIC, iMqttActionListener)
    }

    fun unsubTopic(topic: String?) {
        if(topic == null){
            log("unsubtopic must not be null")
            return
        }
        log("unsubTopic $topic")
        historyTopics.remove(topic)
        mqttAndroidClient?.unsubscribe(topic, ACTION_SUB_TOPIC, iMqttActionListener)
    }

    /**
     * qoss pairs with topics by index; the log prints the array reference, not its contents.
     */
    fun subTopic(topics:Array<String>?, qoss:IntArray) {
        if(topics == null){
            log("subtopic must not be null")
            return
        }
        historyTopics.addAll(topics)
        log("subTopic $topics")
        mqttAndroidClient?.subscribe(topics, qoss, ACTION_SUB_TOPIC, iMqttActionListener)
    }

    /**
     * Topics leave historyTopics right away, so they are not resubscribed on reconnect even if the
     * unsubscribe fails.
     */
    fun unsubTopic(topics:Array<String>?) {
        if(topics == null){
            log("unsubtopic must not be null")
            return
        }
        val temp = StringBuffer()
        for(topic in topics){
            temp.append("$topic,")
        }
        log("unsubTopic $temp")
        historyTopics.removeAll(topics.toSet())
        mqttAndroidClient?.unsubscribe(topics,  ACTION_SUB_TOPIC, iMqttActionListener)
    }

    internal fun log(msg: String){
        myLog("MQTT", msg)
    }

    /**
     * Every method has an empty default body, so listeners override only the events they need;
     * onConnecting and onReconnectTimeout can run on the retry Timer thread.
     */
    interface OnMqttCallback {
        fun onConnected() {}
        fun onConnecting() {}
        fun onConnectFail() {}
        fun onReconnectTimeout() {}
        fun onDisconnect() {}
        fun onSubTopicSuccess() {}
        fun onSubTopicFail() {}
        @Throws(JSONException::class)
        fun onNotify(topic: String, byteArray: ByteArray) {}
    }
}
