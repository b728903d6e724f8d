/*
 * Retrofit declarations of the backend calls for adding, binding, unbinding, editing and querying
 * devices, and for device configs. They also cover syncing, platform tokens, room lists and Gree
 * air-conditioner settings. Each call returns an RxJava Observable of the parsed response bean.
 */
package com.cylezo.configdevice.net

import com.cylezo.common.bean.BaseBean
import com.cylezo.configdevice.bean.AddDeviceBean
import com.cylezo.configdevice.bean.DeviceConfig
import com.cylezo.configdevice.bean.DeviceInfoBean
import com.cylezo.configdevice.bean.GreeAcConfigList
import com.cylezo.configdevice.bean.GreeAcCurrentConfig
import com.cylezo.configdevice.bean.GreeTokenBean
import com.cylezo.configdevice.bean.RoomBean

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
 * getConfig sends each machine code as its own machineCodes form field. getGreeToken defaults the
 * platform to "gree", and getGreeAcConfigList defaults to count "3" and type "0". The roomList
 * path starts with "/", so Retrofit resolves it against the host root, not against the base URL's
 * path.
 */
interface ConfigWifiApi {

    /**
     * 编辑设备
     */
    @POST("elf/V2.0/device/update/{id}")
    fun updateDevice(@Path("id") id: Int, @Body body: RequestBody): Observable<BaseBean>

    /**
     * 添加设备
     */
    @PUT("elf/V2.0/device")
    fun addDevice(@Body body: RequestBody): Observable<AddDeviceBean>

    /**
     * 绑定设备
     */
    @PUT("elf/V2.1/device")
    fun bindDevice(@Body requestBody: RequestBody): Observable<AddDeviceBean>

    /**
     * 解绑定设备
     */
    @DELETE("elf/V2.1/device/{icOrMac}")
    fun unBindDevice(@Path("icOrMac") icOrMac: String): Observable<BaseBean>

    /**
     * 获取设备信息
     */
    @GET("elf/V2.0/device/{idOrCode}")
    fun getDeviceInfo(@Path("idOrCode") idOrCode: String): Observable<DeviceInfoBean>

    /**
     * 获取设备配置
     */
    @FormUrlEncoded
    @POST("elf/V2.0/device/configs")
    fun getConfig(@Field("machineCodes") machineCodes: Array<String>): Observable<DeviceConfig>

    /**
     * 同步
     */
    @FormUrlEncoded
    @POST("elf/api/aiMattressT11/config/sync")
    fun sync(@Field("machineCode") machineCode: String): Observable<BaseBean>

    /**
     * 获取指定平台的 token
     */
    @GET("elf/V2.0/api/user/{platform}/getToken")
    fun getGreeToken(@Path("platform") type: String = "gree"): Observable<GreeTokenBean>

    /*******************获取格力智控模式*****************************/
    @GET("elf/api/ac/acLinkSleep/list")
    fun getGreeAcConfigList(@Query("count") count: String = "3", @Query("type") type: String = "0"): Observable<GreeAcConfigList>

    /*******************获取格力当前设置*****************************/
    @GET("elf/api/ac/config/loadConfig")
    fun getGreeAcCurrentConfig(@Query("machineCode") machineCode: String): Observable<GreeAcCurrentConfig>

    /**
     * 更新格力空调配置
     */
    @POST("elf/api/ac/config/updateConfig")
    fun updateGreeAcConfig(@Body requestBody: RequestBody): Observable<BaseBean>

    /**
     * 获取房间接口
     */
    @POST("/elf/v2/api/family/roomList")
    fun getRoomList(@Body body: RequestBody): Observable<RoomBean>
}
