/*
 * Converts any throwable from a network call into an ApiException with a code and user-facing
 * text. An ApiException passes through unchanged, HTTP errors keep their status code, and
 * everything else maps to the constants below.
 */
package com.cylezo.blackadjust.ui

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 请求异常：把网络请求抛出的异常转成可以展示给用户的提示
 */
class ApiException(val code: Int, private val displayMessage: String, cause: Throwable?) : Exception(displayMessage, cause) {

    fun getDisplayMessage(): String = displayMessage

    companion object {
        /**
         * HTTP status codes stay below 1000, so these local codes never collide with codes taken
         * from HttpException.
         */
        const val UNKNOWN = 1000
        const val PARSE_ERROR = 1001
        const val NETWORK_ERROR = 1002
        const val TIMEOUT_ERROR = 1003

        /**
         * Order matters: the timeout, connect and unknown-host exceptions are IOException
         * subclasses and must be matched before the generic IOException branch. A null argument
         * falls through to UNKNOWN.
         */
        fun handleException(e: Throwable?): ApiException = when (e) {
            is ApiException -> e
            is HttpException -> ApiException(e.code(), "服务器错误(${e.code()})", e)
            is SocketTimeoutException -> ApiException(TIMEOUT_ERROR, "请求超时，请稍后重试", e)
            is ConnectException, is UnknownHostException -> ApiException(NETWORK_ERROR, "网络连接失败，请检查网络", e)
            is JsonParseException -> ApiException(PARSE_ERROR, "数据解析错误", e)
            is IOException -> ApiException(NETWORK_ERROR, "网络错误", e)
            else -> ApiException(UNKNOWN, "未知错误", e)
        }
    }
}
