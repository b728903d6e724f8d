/*
 * Builds the app's shared Retrofit instance and JSON request bodies. The OkHttp client first runs
 * a header interceptor that copies the shared header map onto each request. It then runs
 * HandleErrorInterceptor, which inspects the response body. The base URL is taken from
 * NetUrl.getHostUrl when the instance is built, and Params2RequestBody turns a map or an object
 * into an application/json body.
 */
package com.cylezo.rentevia_common.net

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/*
* 使用reifiled修饰可以使T被具化
* reified
* */
inline fun <reified T> createRetrofit():T{
    // Every service interface comes from the same cached Retrofit, so it uses the base URL and
    // client of the instance current at creation.
    return ServiceCreator.retrofit.create(T::class.java)
}

/**
 * Retrofit for the REST server chosen by NetUrl (SERVICE_TYPE, or the custom address when it is 7).
 * The instance is built on first use and again after reset(); headers are read at request time, so
 * addHead/clearHead take effect on the current instance.
 */
object ServiceCreator {

    /**
     * Used in seconds for the connect, read and write timeouts alike.
     */
    private const val TIME_OUT = 15L

    private val headers = LinkedHashMap<String, String>()

    private var mRetrofit: Retrofit? = null

    val retrofit: Retrofit
        /**
         * Synchronized, so two threads racing on first use cannot build two instances.
         */
        @JvmName("retrofit")
        @Synchronized
        get() = mRetrofit ?: buildRetrofit().also { mRetrofit = it }

    fun getRetrofit(): Retrofit = retrofit

    /**
     * 添加请求头，同名的覆盖
     */
    fun addHead(key: String, value: String) {
        synchronized(headers) {
            headers[key] = value
        }
    }

    fun clearHead() {
        synchronized(headers) {
            headers.clear()
        }
    }

    /**
     * 丢弃当前的Retrofit，下次使用时按当前服务器地址重新创建
     */
    @Synchronized
    fun reset() {
        // Service objects already created keep pointing at the old instance; only ones created
        // after this use the new address.
        mRetrofit = null
    }

    private fun buildRetrofit(): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                // Taking a snapshot under the lock means addHead or clearHead on another thread
                // cannot change the map while it is iterated.
                val current = synchronized(headers) { HashMap(headers) }
                for ((key, value) in current) {
                    // header() replaces any value the request already had under that name.
                    builder.header(key, value)
                }
                chain.proceed(builder.build())
            }
            .addInterceptor(HandleErrorInterceptor())
            .build()
        return Retrofit.Builder()
            .baseUrl(NetUrl.getHostUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * 把参数转成json请求体
     */
    class Params2RequestBody {
        private val params = LinkedHashMap<String, Any?>()

        fun addParams(key: String, value: Any?): Params2RequestBody {
            // Repeating a key overwrites its value but keeps its first insertion position.
            params[key] = value
            return this
        }

        fun buildParams(): RequestBody = buildObject(params)

        fun buildObject(any: Any?): RequestBody {
            // Strings and org.json values are sent verbatim, fastjson values go through
            // toJSONString, and anything else, the params map included, goes through Gson; for
            // example addParams("id", 5).addParams("name", "a") gives {"id":5,"name":"a"}.
            val json = when (any) {
                is CharSequence -> any.toString()
                is org.json.JSONObject, is org.json.JSONArray -> any.toString()
                is com.alibaba.fastjson.JSON -> any.toJSONString()
                else -> gson.toJson(any)
            }
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        }

        private companion object {
            val gson = Gson()
        }
    }
}
