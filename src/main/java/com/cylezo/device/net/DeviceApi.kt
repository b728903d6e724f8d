/*
 * Declares the Retrofit endpoints for device binding, device lists, gateway lookup, version
 * checks, firmware download and master-device selection. Each returns an RxJava Observable that
 * sends its request only when subscribed. Paths that begin with "/" replace the path of the base
 * URL, while paths without it are resolved relative to the base URL.
 */
package com.cylezo.device.net

import com.cylezo.common.bean.BaseBean
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.device.bean.AddDeviceBean
import com.cylezo.device.bean.BindResultBean
import com.cylezo.device.bean.DeviceUserListBean
import com.cylezo.device.bean.FamilyGatewayBean
import com.cylezo.device.bean.NewUserBindDeviceBean1
import com.cylezo.device.bean.T10EUpdateBean

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DeviceApi {

    @PUT("elf/V2.0/device")
    fun bindDevice(
        @Body requestBody: RequestBody
    ): Observable<BindResultBean>

    /**
     * If a caller leaves these out, the request sends familyId=-1, page=0, size=1000 and
     * deviceType=-1. Retrofit includes every value, so -1 reaches the server as a literal.
     */
    @GET("/elf/V2.1/device/getDevices")
    fun getDevicesUseLists(
        @Query("familyId") familyId: Int = -1,
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 1000,
        @Query("deviceType") deviceType :Int = -1
    ): Observable<BindDeviceBean>
    @GET("/elf/V2.1/device/getDevicesUseList/{familyId}")
    fun getDevicesUseList(
        @Path("familyId") familyId: Int,
    ): Observable<DeviceUserListBean>

    @GET("/elf/V2.1/device/getMyBindDevices/{familyId}")
    fun getUserBindDevice(
        @Path("familyId") familyId: Int,
    ): Observable<NewUserBindDeviceBean1>


    /**
     * 查询mj网关
     */
    @POST("/elf/v2/api/family/getMjGateway")
    fun getFamilyGateway(
        @Body requestBody: RequestBody
    ): Observable<FamilyGatewayBean>

    /**
     * The Kotlin parameter partCode is sent as the query key "code".
     */
    @GET("/elf/V2.1/device/directChildren/machineInfos")
    fun getDevice(
        @Query("code") partCode: String
    ): Observable<AddDeviceBean>



    @GET("elf/ocs/appVersion/lastVersionInfo")
    fun checkUpdate(
        @Query("currentVersionName") currentVersionName: String,
        @Query("type") type: String,
    ): Observable<T10EUpdateBean>

    @GET
    @Streaming
    fun download(
        @Url fileUrl: String,
    ): Observable<Response<ResponseBody>>

    /**
     * 更新设备
     */
    @POST("elf/V2.0/airBedT10Config/upgrade")
    fun updateDevice(@Body requestBody: RequestBody): Observable<BaseBean>


    @POST("elf/V2.0/device/action/saveMasterDevice")
    fun saveMasterDevice(@Query("machineEntityId") platform: Int): Observable<BaseBean>
    /**
     * Same endpoint as the overload above, but it also sends machineEntityPartCode. In both
     * overloads the value named platform is sent as machineEntityId.
     */
    @POST("elf/V2.0/device/action/saveMasterDevice")
    fun saveMasterDevice(@Query("machineEntityId") platform: Int,@Query("machineEntityPartCode") partCode:String): Observable<BaseBean>
}
