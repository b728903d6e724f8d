/*
 * Lazily builds one shared Retrofit client whose base URL is taken from NetManager.getServerIp at
 * construction. An OkHttp interceptor copies the current header map onto every outgoing request,
 * so headers added with addHead apply to later requests, including those from services created
 * earlier. reset drops the instance, and the headers with it, so the next getInstance rebuilds
 * against the current server. Params2RequestBody turns a key-value map or any object into a JSON
 * request body.
 */
package com.cylezo.common.net

import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Retrofit(OkHttp + Gson + RxJava2) 单例，地址取 NetManager.getServerIp()。
 * 公共请求头（Authorization: Bearer token、appAgent）由 addHead 设置，每次请求时带上；
 * reset() 丢弃实例（含请求头），切换服务器后下一次 getInstance() 按新地址重建。
 */
class RetrofitHelper private constructor() {

    /**
     * A concurrent map, because addHead may run on one thread while the interceptor iterates it on
     * an OkHttp thread.
     */
    private val headers = ConcurrentHashMap<String, String>()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(NetManager.getServerIp())
        .client(
            OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain ->
                    val builder = chain.request().newBuilder()
                    // header() replaces any existing value of the same name, so these shared
                    // headers override per-call headers with that name.
                    for ((key, value) in headers) {
                        builder.header(key, value)
                    }
                    chain.proceed(builder.build())
                })
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    /**
     * 设置公共请求头，之后的每个请求都会带上
     */
    fun addHead(key: String, value: String?) {
        // A null value is stored as an empty string, so the header is still sent, only empty.
        headers[key] = value ?: ""
    }

    /**
     * 当前的 Authorization 请求头（"Bearer xxx"），没有时为空串
     */
    val token: String
        get() = headers["Authorization"] ?: ""

    companion object {
        @Volatile
        private var helper: RetrofitHelper? = null

        @JvmStatic
        fun getInstance(): RetrofitHelper {
            // Double-checked locking: the volatile read skips the lock once built, and the second
            // check inside stops two threads from building two instances.
            return helper ?: synchronized(this) {
                helper ?: RetrofitHelper().also { helper = it }
            }
        }

        val instance: RetrofitHelper
            @JvmName("instance") get() = getInstance()

        /**
         * 丢弃当前实例，下次使用时按当前服务器地址重新创建
         */
        @JvmStatic
        fun reset() {
            // Services already created from the old instance keep its URL and headers; only new
            // getInstance calls see the rebuilt one.
            synchronized(this) { helper = null }
        }
    }

    /**
     * 把参数或对象转换成 JSON 请求体
     */
    class Params2RequestBody {
        /**
         * LinkedHashMap keeps insertion order, so JSON fields follow the addParams call order; a
         * repeated key keeps its first position but takes the last value.
         */
        private val params = LinkedHashMap<String, Any?>()

        fun addParams(key: String, value: Any?): Params2RequestBody {
            params[key] = value
            return this
        }

        /**
         * With no params added this yields the JSON text {}.
         */
        fun buildParams(): RequestBody = toBody(gson.toJson(params))

        fun buildParamToString(): String = gson.toJson(params)

        fun buildObject(any: Any?): RequestBody = toBody(gson.toJson(any))

        private fun toBody(json: String): RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

        private companion object {
            val gson = Gson()
        }
    }
}
