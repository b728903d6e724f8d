/*
 * Declares the Retrofit endpoints for the bedside screen: syncing configuration, saving and
 * loading it, renaming the device, fetching device details and MQTT subscription topics, and
 * unbinding. Every method is a suspend function, so callers must run it from a coroutine, and each
 * returns the parsed response bean rather than a raw response.
 */
package com.rentevia.smart_bedside.net

import com.rentevia.smart_bedside.bean.DeviceInfoBean
import com.rentevia.smart_bedside.bean.LoadConfigBean
import com.rentevia.smart_bedside.bean.TopicBean
import com.cylezo.rentevia_common.base.BaseBean

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Methods taking a RequestBody expect the caller to build it, so content type and serialization
 * are decided outside this interface; updateDevice instead sends form fields, and its execute
 * field is sent as true unless a caller overrides it.
 */
interface BedsideApi {
    //同步床头屏配置
    @FormUrlEncoded
    @POST("elf/api/smartBedScreen/config/upgrade")
    suspend fun updateDevice(
        @Field("machineCode") machineCode: String,
        @Field("execute") execute: Boolean = true
    ): BaseBean

    //床头屏配置设置
    @POST("elf/api/smartBedScreen/config/configSetup")
    suspend fun configSetup(@Body requestBody: RequestBody): BaseBean

    //加载配置
    @GET("elf/api/smartBedScreen/config/loadConfig")
    suspend fun loadConfig(@Query("machineCode") machineCode: String): LoadConfigBean

    //修改设备名称
    @POST("elf/V2.0/device/update/{id}")
    suspend fun updateDeviceName(
        @Path("id") id: Int,
        @Body requestBody: RequestBody
    ): BaseBean

    //获取设备详情
    @GET("elf/V2.0/device/{idOrCode}")
    suspend fun getDeviceInfo(@Path("idOrCode") idOrCode: String): DeviceInfoBean

    //获取设备订阅的主题
    @GET("elf/V2.0/device/mqttSubTopic")
    suspend fun getTopic(@Query("machineCode") machineCode: String): TopicBean

    //解绑设备
    @DELETE("elf/V2.1/device/{idOrMac}")
    suspend fun unBindDevice(@Path("idOrMac") idOrMac: String): BaseBean
}
