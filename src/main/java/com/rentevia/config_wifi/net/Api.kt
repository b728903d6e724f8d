/*
 * Declares the Retrofit endpoints the Wi-Fi configuration flow calls, each returning an RxJava
 * Observable that emits the parsed response bean. The GET calls take a single identifier in the
 * path. The PUT and POST calls take a prebuilt OkHttp RequestBody, so callers must serialise the
 * payload themselves. The gateway channel update, data exchange and local scene copy all share
 * CheckGatewayOnlineBean as their response type.
 */
package com.rentevia.config_wifi.net

import com.rentevia.config_wifi.bean.AllowDeviceJoinBean
import com.rentevia.config_wifi.bean.BindDeviceBean
import com.rentevia.config_wifi.bean.BrandBean
import com.rentevia.config_wifi.bean.CheckGatewayOnlineBean
import com.rentevia.config_wifi.bean.RoomBean
import com.cylezo.rentevia_common.base.NewBaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface Api {
/**
 * 获取品牌
 */
    @GET("/elf/V2.1/device/brand/getDeviceBrandList/{machineInfoNo}")
    fun getBrand(
        @Path("machineInfoNo") machineInfoNo:String
    ): Observable<BrandBean>


/**
 * 检查网关是否在线
 */
    @GET("/elf/V2.1/device/gateway/checkGatewayOnline/{gateWayCode}")
    fun checkGatewayOnline(
        @Path("gateWayCode") gateWayCode:String
    ): Observable<CheckGatewayOnlineBean>


    /**
     * 更新网关的对码通道
     */
    @PUT("/elf/V2.1/device/gateway/updateChannel")
    fun updateChannel(
        @Body body: RequestBody
    ): Observable<CheckGatewayOnlineBean>


    /**
     * 与网关交换数据
     */
    @PUT("/elf/V2.1/device/gateway/exchangeGatewayData")
    fun exchangeGatewayData(
        @Body body: RequestBody
    ): Observable<CheckGatewayOnlineBean>


    /**
     * 复制本地场景
     */
    @PUT("/elf/V2.1/device/gateway/copyLocalScene")
    fun copyLocalScene(
        @Body body: RequestBody
    ): Observable<CheckGatewayOnlineBean>

    /**
     * 获取房间列表
     */
    @POST("/elf/v2/api/family/roomList")
    fun getRoomList(
        @Body body: RequestBody
    ): Observable<RoomBean>
    /**
     *添加设备
     */
    @PUT("elf/V2.1/device")
    fun bindDevice(
        @Body body: RequestBody
    ): Observable<BindDeviceBean>

    /**
     * 曼家设备扫描后数据包
     */
    @POST("/elf/api/jtDeviceInstance/{gatewayMac}/function/refresh_child_report")
    fun manjiaLoop(
        @Path("gatewayMac") gatewayMac: String,
        @Body body: RequestBody
    ): Observable<NewBaseBean>

    /**
     * 曼家网关开启入网
     */
    @POST("/elf/api/jtDeviceInstance/{deviceMac}/function/allow_device_join")
    fun allowDeviceJoin(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<AllowDeviceJoinBean>

}
