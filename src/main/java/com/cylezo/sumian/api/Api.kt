/*
 * Declares Retrofit endpoints for the sleep device, each returning an RxJava Observable. Upload,
 * bind and update send a prepared RequestBody, unbind and update put an identifier in the path,
 * and both GET calls return a UserHelpUrlBean.
 */
package com.cylezo.sumian.api

import com.cylezo.common.bean.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.sumian.bean.AddSuMianDeviceBean
import com.cylezo.sumian.bean.UserHelpUrlBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface Api {
    @POST("/elf/api/fast-sleep/sleepInfoUpload")
    fun sync(@Body requestBody: RequestBody): Observable<NewBaseBean>

    @PUT("/elf/V2.0/device")
    fun bindDevice(@Body requestBody: RequestBody): Observable<AddSuMianDeviceBean>

    /**
     * Retrofit resolves this path, which has no leading slash, against the base URL's path, while
     * slash-prefixed paths start at the host root.
     */
    @DELETE("elf/V2.1/device/{icOrMac}")
    fun unBindDevice(@Path("icOrMac") icOrMac: String): Observable<BaseBean>

    @POST("elf/V2.0/device/update/{id}")
    fun updateDevice(
        @Path("id") id: Int,
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    @GET("/elf/V2.1/device/getUsingHelpUrl?machineInfoNo=fastSleep")
    fun getUserHelp(): Observable<UserHelpUrlBean>

    @GET("/elf/api/fast-sleep/getFastSleepH5Url")
    fun getFastSleepH5Url(): Observable<UserHelpUrlBean>
}
