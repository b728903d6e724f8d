/*
 * Declares the Retrofit service for the device and sleep endpoints under elf/, with each suspend
 * function mapped to one HTTP call whose response is converted into the declared bean. Device
 * calls create a token, read, bind, unbind and update a device, identified by id, code or MAC in
 * the path. Sleep calls list report days, fetch day statistics and fetch week or month reports.
 * getSnoreDayReport is overloaded on one endpoint, and a call passing only machineCode resolves to
 * the one-field overload rather than the variant whose startAt, endAt and familyId have fixed
 * defaults.
 */
package com.cylezo.snore_pillow.net

import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.snore_pillow.bean.DeviceInfoBean
import com.cylezo.snore_pillow.bean.FindReportDaysBean
import com.cylezo.snore_pillow.bean.SnoreDayReportBean
import com.cylezo.snore_pillow.bean.SnoreWeekOrMouthBean
import com.cylezo.snore_pillow.bean.TokenBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface Api {


    /**
     * Each map entry becomes a query parameter of this POST, so the caller chooses every parameter
     * name.
     */
    @POST("elf/api/platform/clife/auth/createAuth")
    suspend fun getToken(@QueryMap map: Map<String, String>): TokenBean


    @GET("elf/V2.0/device/{idOrCode}")
    suspend fun getDeviceInfo(@Path("idOrCode") idOrCode: String): DeviceInfoBean

    @PUT("elf/V2.0/device")
    suspend fun bindDevice(@Body requestBody: RequestBody): BaseBean


    /**
     * Retrofit binds the path by the annotation value idOrMac, so the differently spelled Kotlin
     * parameter icOrMac still fills the placeholder.
     */
    @DELETE("elf/V2.1/device/{idOrMac}")
    suspend fun unbindDevice(@Path("idOrMac") icOrMac: String): BaseBean


    /**
     * The id fills the path, and the body carries the fields to change.
     */
    @POST("elf/V2.0/device/update/{id}")
    suspend fun updateDeviceInfo(@Path("id") id: String, @Body requestBody: RequestBody): BaseBean


    @GET("elf/V2.0/sleep/findSleepResultDays")
    suspend fun findReportDays(@Query("machineCode") machineCode: String): FindReportDaysBean

    /*
  获取最新的数据接口 - 当天
   */
    @FormUrlEncoded
    @POST("elf/V2.0/sleep/getSleepStatisticsModel")
    suspend fun getSnoreDayReport(
        @Field("machineCode") machineCode: String,
    ): SnoreDayReportBean
    /*
  获取最新的数据接口 - 指定时间
   */
    @FormUrlEncoded
    @POST("elf/V2.0/sleep/getSleepStatisticsModel")
    suspend fun getSnoreDayReport(
        @Field("machineCode") machineCode: String,
        @Field("startAt") startAt: String = "2020-08-11 00:00:00",
        @Field("endAt") endAt: String = "2020-08-11 23:59:59",
        @Field("familyId") familyId: String = ""
    ): SnoreDayReportBean

    //获取周报或月报
    @FormUrlEncoded
    @POST("elf/V2.0/sleep/aspStatReport")
    suspend fun getSnoreWeekReport(
        @Field("statPeriod") statPeriod: Int = 0,
        @Field("machineCode") machineCode: String,
        @Field("date") date: String,
        @Field("familyId") familyId: String = ""
    ): SnoreWeekOrMouthBean


}
