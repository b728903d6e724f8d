/*
 * Declares the HTTP endpoints the T11 screens call, as a Retrofit interface whose relative paths
 * resolve against the base URL of the Retrofit instance that creates it. Each method returns an
 * RxJava Observable that emits the parsed response bean, and the caller chooses the threads and
 * handles errors. Most write operations take a prebuilt RequestBody, so the caller owns the JSON
 * layout. Query, Path and Field parameters are encoded by Retrofit into the URL or the form body.
 */
package com.cylezo.t11.net

import com.cylezo.common.bean.BaseBean
import com.cylezo.t11.bean.DeviceInfoBean
import com.cylezo.t11.bean.E6UpdateBean
import com.cylezo.t11.bean.net.AdjustSetupBean
import com.cylezo.t11.bean.net.AlarmClockListBean
import com.cylezo.t11.bean.net.MassageDetailBean
import com.cylezo.t11.bean.net.MassageListBean
import com.cylezo.t11.bean.net.T11ConfigBean
import com.cylezo.t11.bean.net.TopicBean

import io.reactivex.Observable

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

/**
 * getMassageDetail and getT11Config hit the same loadConfig path and differ only in the bean the
 * response is parsed into. swapConfig is overloaded: one version sends a body and the other sends
 * machineCode as a query parameter on the same POST. updateDevice is overloaded across two
 * different endpoints: with an id it posts to the V2.0 device update path, and with only a body it
 * posts to the upgrade path and returns E6UpdateBean. closeAlarmClock is the only form-encoded
 * call. deleteAlarmClock and updateDevice put a numeric id in the path, while getDeviceInfo and
 * unBindDevice put a string there.
 */
interface T11Api {

    /**
     * 获取按摩列表
     */
    @GET("elf/api/aiMattressT11/massageConfig/list")
    fun getMassageList(
        @Query("count") count: Int,
        @Query("type") type: Int
    ): Observable<MassageListBean>

    /**
     * 获取按摩详情
     */
    @GET("elf/api/aiMattressT11/config/loadConfig")
    fun getMassageDetail(
        @Query("machineCode") machineCode: String
    ): Observable<MassageDetailBean>

    /**
     * 获取T11某一台设备的配置
     */
    @GET("elf/api/aiMattressT11/config/loadConfig")
    fun getT11Config(
        @Query("machineCode") machineCode: String
    ): Observable<T11ConfigBean>


    /**
     * 获取设备的订阅Topic
     */
    @GET("elf/V2.0/device/mqttSubTopic")
    fun getTopic(
        @Query("machineCode") machineCode: String
    ): Observable<TopicBean>

    /**
     * 获取报警时间列表
     */
    @GET("elf/api/aiMattressT11/timeTask/list")
    fun getAlarmClockList(
        @Query("code") code: String
    ): Observable<AlarmClockListBean>

    /**
     * 按摩设置
     */
    @POST("elf/api/aiMattressT11/config/massageSetup")
    fun updateMassage(
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    /**
     * 灵敏硬度调整
     */
    @POST("elf/api/aiMattressT11/config/adjustSetup")
    fun updateAdjustSetup(
        @Body requestBody: RequestBody
    ): Observable<AdjustSetupBean>

    /**
     * 删除闹钟
     */
    @DELETE("elf/api/aiMattressT11/timeTask/{id}")
    fun deleteAlarmClock(
        @Path("id") id: Int
    ): Observable<BaseBean>

    /**
     * 添加闹钟
     */
    @PUT("elf/api/aiMattressT11/timeTask")
    fun addAlarmClock(
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    /**
     * 修改闹钟
     */
    @POST("elf/api/aiMattressT11/timeTask/update")
    fun updateAlarmClock(
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    /**
     * 关闭报警
     */
    @FormUrlEncoded
    @POST("elf/api/aiMattressT11/timeTask/close")
    fun closeAlarmClock(
        @Field("code") code: String
    ): Observable<BaseBean>

    /**
     * 校准指令
     */
    @POST("elf/api/aiMattressT11/config/measure")
    fun measurePressure(
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    /**
     * 软硬度测试设置
     */
    @POST("elf/api/aiMattressT11/config/hardnessSet")
    fun setPressure(
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    /**
     * 设备备份还原指令
     */
    @POST("elf/api/aiMattressT11/config/swapConfig")
    fun swapConfig(
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    /**
     * 设备备份还原指令
     */
    @POST("elf/api/aiMattressT11/config/swapConfig")
    fun swapConfig(
        @Query("machineCode") machineCode: String
    ): Observable<BaseBean>

    /**
     * 设备检测
     */
    @POST("elf/api/aiMattressT11/config/deviceTest")
    fun deviceCheck(
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    /**
     * 根据code获取设备详情
     */
    @GET("elf/V2.0/device/{idOrCode}")
    fun getDeviceInfo(@Path("idOrCode") idOrCode: String): Observable<DeviceInfoBean>

    /**
     * 更新设备信息
     */
    @POST("elf/V2.0/device/update/{id}")
    fun updateDevice(@Path("id") id: Int, @Body requestBody: RequestBody): Observable<BaseBean>


    /**
     * 解绑设备
     */
    @DELETE("elf/V2.1/device/{idOrMac}")
    fun unBindDevice(@Path("idOrMac") icOrMac: String): Observable<BaseBean>

    /**
     * 升级
     */
    @POST("elf/api/aiMattressT11/config/upgrade")
    fun updateDevice(@Body requestBody: RequestBody): Observable<E6UpdateBean>
}
