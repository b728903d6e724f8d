/*
 * Retrofit declarations for the WeChat subscription endpoints, all POST paths from the host root.
 * wxBind and wxOneSendMsg carry a caller-built RequestBody, the other three send no body, and
 * subscribe, unsubscribe and single-send share one response type.
 */
package com.cylezo.report.net

import com.cylezo.report.bean.SubscribeWxInfoBean
import com.cylezo.report.bean.SubscribeWxReportBean
import com.cylezo.report.bean.WxBindBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface WxApi {

    @POST("/wechat/mp/subscribe/wxBind")
    fun wxBind(@Body requestBody: RequestBody): Observable<WxBindBean>

    @POST("/wechat/mp/subscribe/subscribeReport")
    fun getSubscribeReport(): Observable<SubscribeWxReportBean>

    @POST("/wechat/mp/subscribe/unSubscribeReport")
    fun unSubscribeReport(): Observable<SubscribeWxReportBean>

    @POST("/wechat/mp/subscribe/subscribeInfo")
    fun getSubscribeInfo(): Observable<SubscribeWxInfoBean>

    @POST("/wechat/mp/subscribe/wxOneSendMsg")
    fun wxOneSendMsg(@Body requestBody: RequestBody): Observable<SubscribeWxReportBean>
}
