/*
 * Base class for OkHttp interceptors that need the response body as text. intercept(chain) runs
 * the request and buffers the whole body. It inflates the body if it is gzip-encoded and decodes
 * it with the declared charset, or UTF-8 when none is given. It then passes the response, URL and
 * text to the abstract intercept, and that method's result replaces the response unless it is
 * null.
 */
package com.cylezo.rentevia_common.net

import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer
import okio.GzipSource

abstract class ResponseBodyInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        var response = chain.proceed(request)
        val responseBody = response.body()
        if (responseBody != null) {
            val contentLength = responseBody.contentLength()
            val source = responseBody.source()
            // Pulls the full body into the source's buffer without consuming it, so the caller can
            // still read the body afterwards.
            source.request(java.lang.Long.MAX_VALUE)
            var buffer = source.buffer
            if ("gzip" == response.headers()["Content-Encoding"]) {
                // Inflates a clone, so the compressed bytes stay in the source buffer for the real
                // consumer.
                val gzippedResponseBody: GzipSource = GzipSource(buffer.clone())
                buffer = Buffer()
                buffer.writeAll(gzippedResponseBody)
            }
            val mediaType = responseBody.contentType()
            val charset: Charset = mediaType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // A length of -1 (unknown, as with chunked bodies) still goes through; only a declared
            // empty body skips the callback.
            if (contentLength != 0L) {
                // Reading a clone leaves the buffered bytes in place.
                val result = buffer.clone().readString(charset)
                response = intercept(response, url, result) ?: response
            }
        }
        return response
    }

    abstract fun intercept(response: Response?, url: String, body: String): Response?


}
