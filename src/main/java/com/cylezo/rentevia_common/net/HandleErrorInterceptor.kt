/*
 * Logs each JSON response whose "status" field is not true, with the date, HTTP method, URL and
 * raw body, and returns the response unchanged. It plugs into ResponseBodyInterceptor, which hands
 * it the body already decoded to text.
 */
package com.cylezo.rentevia_common.net

import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.toDateString

import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class HandleErrorInterceptor : ResponseBodyInterceptor() {
    override fun intercept(response: Response?, url: String, body: String): Response? {

        try {
            val jsonObject = JSONObject(body)
            // optBoolean gives false when "status" is missing or not a boolean, so those bodies
            // are logged as well.
            val status = jsonObject.optBoolean("status")
            if (!status) {
                // The session token is deliberately left out of the log
                myLog(
                    "request time:${
                        System.currentTimeMillis()
                            .toDateString("yyyy-MM-dd")
                    }\nmethod:${response?.request()?.method()}\nurl:$url\nresponse body:$body"
                )
            }

        } catch (e: JSONException) {
            // Bodies that are not a JSON object, such as HTML, plain text or a JSON array, end up
            // here and are not logged.
            e.printStackTrace()
        }

        return response
    }
}
