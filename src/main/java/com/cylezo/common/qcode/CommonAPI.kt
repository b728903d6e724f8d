package com.cylezo.common.qcode

import com.cylezo.rentevia_common.base.NewBaseBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Declares the Retrofit endpoints for the QR-code login steps of scan, authorize and cancel. Each
 * one POSTs a prebuilt body, and the leading slash resolves each path from the base URL's host
 * root.
 */
interface CommonAPI {
    //二维码登录
    @POST("/auth/oauth/QRCode/scan")
    suspend fun postUUID(@Body requestBody: RequestBody): NewBaseBean

    @POST("/auth/oauth/QRCode/authorize")
    suspend fun authorizeLogin(@Body requestBody: RequestBody): NewBaseBean

    @POST("/auth/oauth/QRCode/cancelAuth")
    suspend fun cancelAuthorizeLogin(@Body requestBody: RequestBody): NewBaseBean
}
