/*
 * Declares the report endpoints for Retrofit, which builds an implementation through
 * create(ReportApi::class.java), as TendencyListFragment does. Each call returns an RxJava
 * Observable, so no request is sent until it is subscribed. The paged lists take a prebuilt
 * RequestBody, while the typical-night and statistics calls send URL-encoded form fields.
 */
package com.cylezo.report.net

import com.cylezo.common.bean.BaseBean
import com.cylezo.report.bean.CurrentFamilyBean
import com.cylezo.report.bean.GenerateTypicalNightBean
import com.cylezo.report.bean.ReportListBean
import com.cylezo.report.bean.SleepReportData
import com.cylezo.report.bean.TendencyReportBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * machineId is URL-encoded into its path segment, and only the Field names reach the server, so
 * renaming Kotlin parameters such as ids or endAt changes nothing on the wire.
 */
interface ReportApi {

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
     * base URL; the two form endpoints without it are appended to the base URL's path instead.
     */
    @GET("/elf/v2/api/family/currentFamilyInfo")
    fun getCurrentFamily(): Observable<CurrentFamilyBean>

    /**
     * 获取报告列表
     */
    @POST("/elf/V2.1/sleep/sleep-result-doc/page")
    fun getReportList(
        @Body body: RequestBody
    ): Observable<ReportListBean>

    /**
     * 查询具体某个设备的睡眠报告文档指标
     */
    @POST("/elf/V2.1/sleep/sleep-result-doc-4-machine/{machineId}")
    fun getReportListForDevice(
        @Path("machineId") machineId: String,
        @Body body: RequestBody
    ): Observable<ReportListBean>

    /**
     * 生成典型夜
     */
    @FormUrlEncoded
    @POST("elf/V2.0/sleep/generateTypicalNight")
    fun getGenerateTypicalNight(
        @Field("date") date: String,
        @Field("machineCode") machineCode: String,
        @Field("machineEntityPartCode") machineEntityPartCode: String,
        @Field("familyId") familyId: String
    ): Observable<GenerateTypicalNightBean>

    /**
     * 获取示例睡眠报告
     */
    @GET("/elf/V2.1/sleep/sleep-result-doc/example")
    fun getDemoSleepReport(): Observable<SleepReportData>

    /**
     * 生成睡眠报告统计内容
     */
    @FormUrlEncoded
    @POST("elf/V2.0/sleep/saveBehaviors")
    fun getSleepStatisticsModel(
        @Field("behaviorIds") ids: String,
        @Field("date") endAt: String
    ): Observable<BaseBean>

    /**
     * 获取趋势报告列表
     */
    @POST("/elf/ocs/V2.1/sleep/trend-device-page")
    fun getTendencyReportList(
        @Body body: RequestBody
    ): Observable<TendencyReportBean>

}
