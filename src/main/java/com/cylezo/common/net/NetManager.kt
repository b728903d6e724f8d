/*
 * Holds the selected server environment and resolves it to a base URL, lists API path constants,
 * and fetches MQTT connection info through Retrofit with an in-memory cache. SERVICE_TYPE is read
 * on every getServerIp call, but RetrofitHelper fixes the URL into its instance when it is
 * created, so switching servers also needs RetrofitHelper.reset. getMqttInfo first checks the
 * cache, keyed by client name and type, and only on a miss asks the server, storing successful
 * results. cleanMqttInfo and initMqttInfo empty the cache so the next call fetches again.
 */
package com.cylezo.common.net

import android.annotation.SuppressLint
import com.cylezo.common.bean.MqttInfoBean
import com.cylezo.rentevia_common.net.NetUrl
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 服务器地址与接口路径（OkGo/Retrofit 共用），以及 MQTT 连接信息的获取与缓存。
 * SERVICE_TYPE 与 NetUrl.SERVICE_TYPE 同义（0 正式 … 7 自定义服务器），由启动页/切换服务器时一起设置。
 */
object NetManager {

    /**
     * 服务地址选择变量，7 为自定义服务器（setCustomUrl）
     */
    @JvmField
    var SERVICE_TYPE = 0

    /**
     * Returned as the host when SERVICE_TYPE is 7; set only through setCustomUrl.
     */
    private var customUrl = ""

    /**
     * 非正式环境
     */
    val TEST: Boolean
        get() = SERVICE_TYPE != 0

    // 账号
    const val LOGIN = "auth/oauth/token"
    const val VERIFICATION_CODE = "auth/api/user/register/sms"
    const val CHECK_VERIFICATION = "auth/api/user/mobile/code/check"
    const val SET_PASSWORD = "auth/api/user/password"
    const val SET_FORGET_PASSWORD = "auth/api/user/password/forget"
    const val GET_USER_INFO = "auth/api/user/info"

    // 设备
    const val BIND_DEVICE = "elf/V2.0/device"
    const val UNBIND_DEVICE = "elf/V2.0/device"
    const val BIND_DEVICE_LIST = "elf/V2.0/device/getDevices"
    const val TOTOAL_DEVICE_LIST = "elf/ocs/machineCategory/machineInfos"
    const val SAVE_MASTER_DEVICE = "elf/V2.0/device/action/saveMasterDevice"
    const val GET_MQTT_TOPIC = "elf/V2.0/device/mqttSubTopic"
    const val GET_MQTT_INFO = "elf/V2.0/mqtt/connectInfo"

    // 睡眠报告
    const val WEEK_SLEEP_REPORT = "elf/V2.0/sleep/weekReport"
    const val SUBMINT_SLEEP_REPORT = "elf/V2.0/sleep/sleepResult"

    // 消息
    const val GET_IS_HASNEW_MESSAGES = "elf/V2.0/message/isHasNewMessages"
    const val getMessage = "elf/V2.0/message/pageData"
    const val delMessage = "elf/V2.0/message/delete/"

    /**
     * 自定义服务器地址（需包含 http）
     */
    @JvmStatic
    fun setCustomUrl(url: String) {
        customUrl = url
    }

    /**
     * 当前服务器地址，以 "/" 结尾
     */
    @JvmStatic
    fun getServerIp(): String {
        // Unknown values, including negatives, fall back to the release URL; for example
        // SERVICE_TYPE 12 resolves the same as 0.
        val host = when (SERVICE_TYPE) {
            0 -> NetUrl.WorkEnvironment.RELEASE.baseUrl
            1 -> NetUrl.WorkEnvironment.UAT.baseUrl
            2 -> NetUrl.WorkEnvironment.DEVELOP.baseUrl
            3 -> NetUrl.WorkEnvironment.DEBUG.baseUrl
            4 -> NetUrl.WorkEnvironment.DEBUG_DEVICE.baseUrl
            5 -> NetUrl.WorkEnvironment.DEBUG_ADMIN.baseUrl
            6 -> NetUrl.WorkEnvironment.DEBUG_BACKUP.baseUrl
            7 -> customUrl
            8 -> NetUrl.WorkEnvironment.HW_CLOUD_URL.baseUrl
            9 -> NetUrl.WorkEnvironment.HT_CLOUD_URL.baseUrl
            else -> NetUrl.WorkEnvironment.RELEASE.baseUrl
        }
        return if (host.endsWith("/")) host else "$host/"
    }

    /**
     * Java sees this as serverIp(); it is computed on each read, so it follows later SERVICE_TYPE
     * changes.
     */
    val serverIp: String
        @JvmName("serverIp") get() = getServerIp()

    interface OnMqttInfoListener {
        fun onSuccess(mqttInfo: MqttInfoBean.ObjBean.MqttInfo)

        // Default no-op, so listeners that only handle success need not override it.
        fun onError(e: Throwable?) {}
    }

    internal interface MqttApi {
        @GET(GET_MQTT_INFO)
        fun getMqttInfo(
            @Query("clientName") clientName: String,
            @Query("type") type: String?
        ): Observable<MqttInfoBean>
    }

    /**
     * 已获取的连接信息，按 clientName/type 缓存
     */
    private val mqttInfoCache = HashMap<String, MqttInfoBean.ObjBean.MqttInfo>()

    /**
     * 获取 MQTT 连接信息；已缓存时直接返回，否则向服务器请求。回调在主线程。
     * @param clientName 客户端（elf_android 或设备类型）
     * @param type 连接方式，如 "ssl"，null 为默认
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun getMqttInfo(clientName: String, type: String?, listener: OnMqttInfoListener) {
        // The type is turned into text, so a null type gives a key such as "elf_android/null" and
        // is cached apart from any real type.
        val key = "$clientName/$type"
        // The lock covers only the lookup; on a hit the listener runs right away on the caller's
        // thread, not on the main thread.
        synchronized(mqttInfoCache) { mqttInfoCache[key] }?.let {
            listener.onSuccess(it)
            return
        }
        // On a miss, concurrent calls for the same key each send their own request, and the last
        // successful one overwrites the cached value.
        RetrofitHelper.getInstance().create(MqttApi::class.java)
            .getMqttInfo(clientName, type)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ bean ->
                val info = bean.obj?.mqttInfo
                // A response counts only when isOk is set and obj.mqttInfo is non-null; otherwise
                // onError gets the server message or a default text, and nothing is cached.
                if (bean.isOk && info != null) {
                    synchronized(mqttInfoCache) { mqttInfoCache[key] = info }
                    listener.onSuccess(info)
                } else {
                    listener.onError(IllegalStateException(bean.message ?: "获取MQTT连接信息失败"))
                }
            }, { listener.onError(it) })
    }

    /**
     * 清除缓存的连接信息（切换账号/服务器后重新获取）
     */
    @JvmStatic
    fun cleanMqttInfo() {
        synchronized(mqttInfoCache) { mqttInfoCache.clear() }
    }

    /**
     * 配网开始前调用：丢弃旧的连接信息，配网时重新获取
     */
    @JvmStatic
    fun initMqttInfo() {
        cleanMqttInfo()
    }
}
