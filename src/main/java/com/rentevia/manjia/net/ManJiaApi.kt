/*
 * Declares the HTTP endpoints the app calls for gateways, devices, infrared remotes, air
 * conditioners, curtains and scenes, as a Retrofit service interface with no logic of its own. A
 * Retrofit instance turns each method into a request. Every method returns an RxJava 2 Observable,
 * so the request is sent only when a caller subscribes, and the converter configured on that
 * instance parses the response into the declared bean. Methods that take a RequestBody expect the
 * caller to have serialized the payload already, and each endpoint decides which fields it reads.
 * Path placeholders such as deviceMac or idOrCode are filled from the matching annotated
 * parameter.
 */
package com.rentevia.manjia.net

import com.rentevia.manjia.bean.AcTypeBean
import com.rentevia.manjia.bean.AddCustomControlBean
import com.rentevia.manjia.bean.AddCustomControlKeyBean
import com.rentevia.manjia.bean.AirConditionerConfigBean
import com.rentevia.manjia.bean.CheckGatewayOnlineBean
import com.rentevia.manjia.bean.ControlAcBean
import com.rentevia.manjia.bean.ControlKeyBean
import com.rentevia.manjia.bean.DeviceInfoBean
import com.rentevia.manjia.bean.InfraredChildDevicesBean
import com.rentevia.manjia.bean.ManJiaChildDeviceBean
import com.rentevia.manjia.bean.ManJiaSceneBean
import com.rentevia.manjia.bean.UnBindBean
import com.cylezo.common.bean.BaseBean
import com.cylezo.rentevia_common.base.ManJiaRequestBean
import com.cylezo.rentevia_common.base.NewBaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ManJiaApi {

    /**
     * 根据机器码修改WiFi名称
     * @param body
     */
    @POST("/elf/V2.1/device/saveWifiNameByMachineCode")
    fun changeWifiSsid(@Body body: RequestBody): Observable<NewBaseBean>

    /**
     * 获取自定义按键列表
     */
    @GET("elf/api/diy/rcButton/all/{deviceMac}")
    fun getCustomControlKeys(
        @Path("deviceMac") deviceMac: String
    ): Observable<ControlKeyBean>

    /**
     * 获取自定义按键数量
     * @param deviceMac
     */
    @GET("elf/api/diy/rcButton/getButtonQty")
    fun getKeyCount(@Query("deviceMac") deviceMac: String): Observable<NewBaseBean>

    /**
     * 自定义红外按键点击
     * @param requestBody
     */
    @POST("elf/api/diy/rcButton/send")
    fun customControlKeyClick(@Body requestBody: RequestBody): Observable<NewBaseBean>

    /**
     * 自定义控制按键学习
     * @param requestBody
     */
    @POST("elf/api/diy/rcButton/study")
    fun customControlKeyStudy(@Body requestBody: RequestBody): Observable<NewBaseBean>

    /**
     * 修改自定义按键名称
     * @param requestBody
     */
    @PUT("elf/api/diy/rcButton")
    fun modifyCustomControlKeyName(@Body requestBody: RequestBody): Observable<NewBaseBean>

    /**
     * 创建自定义控制面板
     * @param requestBody
     */
    @PUT("elf/api/diy/rc")
    fun addCustomControl(@Body requestBody: RequestBody): Observable<AddCustomControlBean>

    /**
     * 添加自定义控制面板按键
     * @param requestBody
     */
    @POST("elf/api/diy/rcButton")
    fun addCustomControlKey(@Body requestBody: RequestBody): Observable<AddCustomControlKeyBean>

    /**
     * 删除自定义按键
     * @param requestBody
     */
    @HTTP(method = "DELETE", path = "elf/api/diy/rcButton", hasBody = true)
    fun deleteCustomControlKey(@Body requestBody: RequestBody): Observable<NewBaseBean>

    /**
     * 获取红外空调的品牌类型以及对应的品牌
     * @param rcTypeId
     */
    @GET("elf/api/rc/brand/findRcBrandByPrevalent")
    fun getAcType(
        @Query("rcTypeId") rcTypeId: Int = 1
    ): Observable<AcTypeBean>

    /**
     * 空调配置
     */
    @GET("elf/api/jtDeviceInstance/{deviceMac}/properties")
    fun getAirConditionerConfig(
        @Path("deviceMac") deviceMac: String
    ): Observable<AirConditionerConfigBean>

    /**
     * 匹配代码
     */
    @POST("elf/api/mj/infraredRc/ac/setModel")
    fun matchCode(
        @Body body: RequestBody
    ): Observable<NewBaseBean>

    /**
     * 删除红外子设备
     */
    @DELETE("elf/api/mj/infraredRc/{deviceMac}")
    fun deleteInfraredRcDevice(
        @Path("deviceMac") deviceMac: String
    ): Observable<NewBaseBean>

    /**
     * 开关空调
     */
    @POST("elf/api/jtDeviceInstance/{deviceMac}/function/ac_switch")
    fun onOffAc(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<ControlAcBean>

    /**
     * 空调模式
     */
    @POST("elf/api/jtDeviceInstance/{deviceMac}/function/ac_model")
    fun setAcMode(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<ControlAcBean>

    /**
     * 空调风速
     */
    @POST("elf/api/jtDeviceInstance/{deviceMac}/function/ac_wind_speed_control")
    fun setAcWindSpeed(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<ControlAcBean>

    /**
     * 空调风向
     */
    @POST("elf/api/jtDeviceInstance/{deviceMac}/function/ac_wind_direction")
    fun setAcWindFlap(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<ControlAcBean>


    /**
     * 空调调温
     */
    @POST("elf/api/jtDeviceInstance/{deviceMac}/function/ac_temperature_control")
    fun setAcTemperature(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<ControlAcBean>

    /**
     * 窗帘翻转
     */
    @POST("elf/api/jtDeviceInstance/{deviceMac}/function/change_direction")
    fun turnToCurtain(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<NewBaseBean>

    /**
     * 绑定设备
     */
    @PUT("elf/V2.1/device")
    fun bindDevice(
        @Body body: RequestBody
    ): Observable<BaseBean>

    /**
     * 删除设备
     */
    @DELETE("/elf/V2.1/device/{idOrCode}")
    fun deleteDevice(@Path("idOrCode") idOrCode: String): Observable<BaseBean>

    /**
     * 场景取消绑定
     */
    @POST("/elf/api/app/scene/removeDeviceForScene")
    fun removeDeviceForScene(
        @Body body: RequestBody
    ): Observable<UnBindBean>

    /**
     * 网关查询接口
     */
    @GET("/elf/V2.1/device/gateway/checkGatewayChange/{gateWayCode}")
    fun checkGatewayChange(
        @Path("gateWayCode") gateWayCode: String
    ): Observable<CheckGatewayOnlineBean>

    /**
     * 设备管理接口：更新设备
     */
    @POST("elf/V2.0/device/update/{id}")
    fun updateDevice(
        @Path("id") id: String,
        @Body requestBody: RequestBody
    ): Observable<BaseBean>

    /**
     * 根据设备idOrCode获取MANJIA设备信息
     */
    @GET("/elf/V2.0/device/{idOrCode}")
    fun getDevice(
        @Path("idOrCode") idOrCode: String
    ): Observable<DeviceInfoBean>

    /**
     * 根据家庭id获取红外控制设备列表
     */
    @GET("elf/api/mj/infraredRc/getDevices")
    fun getInfraredChildDevices(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("roomId") roomId: Int,
        @Query("familyId") familyId: Int,
        @Query("deviceMac") deviceMac: String
    ): Observable<InfraredChildDevicesBean>

    /**
     * 根据家庭id获取子设备
     */
    @GET("/elf/V2.1/device/getMJSonDevices")
    fun getBindDevice(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("familyId") familyId: Int,
        @Query("deviceType") deviceType: Int = -1
    ): Observable<ManJiaChildDeviceBean>

    /**
     * 删除设备组
     */
    @DELETE("elf/api/group/delete")
    fun deleteDeviceGroup(@Query("code") code: String): Observable<NewBaseBean>


    /**
     * 大米设备开关
     */
    @POST("elf/api/jtDeviceInstance/{deviceMac}/function/switch")
    fun manJiaSwitch(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<ManJiaRequestBean>

    /**
     * 大米窗帘设备调节
     */
    @POST("elf/api/jtDeviceInstance/{deviceMac}/function/percentage")
    fun adjustCurtain(
        @Path("deviceMac") deviceMac: String,
        @Body body: RequestBody
    ): Observable<NewBaseBean>

    /**
     * 场景自动化使用的大米场景列表
     */
    @GET("/elf/api/app/scene/getDeviceSceneList/{familyId}/{deviceCode}")
    fun getManJiaScene(@Path("familyId") familyId: Int, @Path("deviceCode") deviceCode: String): Observable<ManJiaSceneBean>
}
