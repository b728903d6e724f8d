/*
 * Declares the Retrofit endpoints for electric bed devices: device info, MQTT subscription topic,
 * model config, config load and execute, smart awaken and anti-snore settings, unbinding,
 * upgrading and renaming. Every method is a suspend function, so Retrofit parses the body into the
 * declared bean and throws instead of returning when the call fails.
 */
package com.rentevia.electricbed.net

import com.rentevia.electricbed.bean.AwakeAndSnoreConfig
import com.rentevia.electricbed.bean.DeviceInfoBean
import com.rentevia.electricbed.bean.ElectricBedConfigBean
import com.rentevia.electricbed.bean.LoadDeviceConfig
import com.rentevia.electricbed.bean.TopicBean
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 后台接口
 */
interface ElectricBedsApi {
    /**
     * The traceId goes out as the x-trace-id header, and the view model records the same id with
     * this path, tying the request to its timing record.
     */
    @POST("elf/api/electricBed/config/execute")
    suspend fun configSetup(@Header("x-trace-id") traceId: String, @Body requestBody: RequestBody): LoadDeviceConfig

    @GET("elf/V2.0/device/{idOrCode}")
    suspend fun getDeviceInfo(@Path(value = "idOrCode") idOrCode: String): DeviceInfoBean

    /**
     * Paths that start with a slash resolve from the host root, while the others are appended to
     * the base URL's path. The two styles reach the same prefix only when the base URL has no path
     * segment.
     */
    @GET("/elf/api/electricBed/config/model-config/{machineCode}")
    suspend fun getElectricBedConfigBean(@Path(value = "machineCode") machineCode: String): ElectricBedConfigBean

    @GET("/elf/api/electricBed/config/awaken-and-anti-snore")
    suspend fun getSmartAwakeAndAntiSnore(@Query(value = "code") code: String): AwakeAndSnoreConfig

    @GET("elf/V2.0/device/mqttSubTopic")
    suspend fun getTopic(@Query(value = "machineCode") machineCode: String): TopicBean

    @GET("elf/api/electricBed/config/load")
    suspend fun loadConfig(@Query(value = "code") code: String): LoadDeviceConfig

    @POST("/elf/api/electricBed/config/awaken-and-anti-snore")
    suspend fun setSmartAwakeAndAntiSnore(@Body requestBody: RequestBody): NewBaseBean

    @DELETE("elf/V2.1/device/{idOrMac}")
    suspend fun unBindDevice(@Path(value = "idOrMac") icOrMac: String): BaseBean

    @POST("elf/api/electricBed/config/upgrade")
    suspend fun updateDevice(@Body requestBody: RequestBody): BaseBean

    @POST("elf/V2.0/device/update/{id}")
    suspend fun updateDeviceName(@Path(value = "id") id: Int, @Body requestBody: RequestBody): BaseBean

}
