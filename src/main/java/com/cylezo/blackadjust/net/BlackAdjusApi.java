/*
 * Retrofit service interface in which each method maps one HTTP endpoint under the ELF prefix to
 * an RxJava Observable that emits the parsed response. GET calls pass the machine code as a query
 * parameter, and getT10Info also passes a date. POST calls take a RequestBody that the caller
 * builds, so the content type and shape of the body are set outside this interface. The paths are
 * compile-time constants because annotation values must be constant.
 */
package com.cylezo.blackadjust.net;

import com.cylezo.blackadjust.bean.BaseBean;
import com.cylezo.blackadjust.bean.BindDeviceIdBean;
import com.cylezo.blackadjust.bean.DeviceCurrentConfig;
import com.cylezo.blackadjust.bean.DeviceInfoBean;
import com.cylezo.blackadjust.bean.DeviceOnlineBean;
import com.cylezo.blackadjust.bean.DevicePreciseConfig;
import com.cylezo.blackadjust.bean.T10InfoBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BlackAdjusApi {


    /**
     * Prefix joined to every path below, so changing it moves all the endpoints together.
     */
    public static final String ELF = "/elf";

    public static final String GET_BIND_DEVICE_ID = ELF + "/api/family/deviceBindUserId";
    //根据idorCode获取设备信息
    public static final String GET_DEVICE_INFO = ELF + "/V2.0/device/{idOrCode}";
    //获取T10设备信息
    public static final String GET_T10_INFO = ELF + "/V2.0/airBedT10Config/home";
    //获取精确调节配置
    public static final String GET_DEVICE_PRECISE_CONFIG = ELF + "/V2.0/airBedT10Config/bodyConfig";
    //获取T10E精确调节配置
    public static final String GET_DEVICE_PRECISE_CONFIG_FOR_T10E = ELF + "/V2.0/airBedT10EConfig/bodyConfig";
    //下发配置到设备
    public static final String SEND_CONFIG_TO_DEVICE = ELF + "/V2.0/airBedT10Config/actionSetup";
    //引导式测量
    public static final String SEND_SMART_MODE = ELF + "/V2.0/airBedT10Config/smartSetupExp";
    //保存智能调节模式
    public static final String SAVE_SMART_MODEL = ELF + "/V2.0/airBedT10Config/smartAdjustMethod";
    //获取智能调节当前配置
    public static final String GET_DEVICE_CURRENT_CONFIG = ELF + "/V2.0/airBedT10Config/loadConfig";

    public static final String GET_DEVICE_ONLINE_STATUS = ELF + "/V2.0/device/onlineStatus";

    public static final String GET_WIFI_STATE = ELF + "/V2.0/airBedT10Config/getWifiState";

    /**
     * Same path as SEND_SMART_MODE, reached with a different verb: sendSmartMode uses GET with
     * query parameters and setSmartSense uses POST with a body.
     */
    public static final String SMART_SET_UP_EXP = ELF + "/V2.0/airBedT10Config/smartSetupExp";

    @GET(GET_BIND_DEVICE_ID)
    Observable<BindDeviceIdBean> getBindDeviceId(@Query("machineCode") String deviceId);

    /**
     * Retrofit replaces the {idOrCode} placeholder with the argument and URL-encodes it.
     */
    @GET(GET_DEVICE_INFO)
    Observable<DeviceInfoBean> getDeviceInfo(@Path("idOrCode") String ideOrCode);

    @GET(GET_T10_INFO)
    Observable<T10InfoBean> getT10Info(@Query("machineCode") String deviceId,@Query("date") String date);

    @POST(GET_DEVICE_PRECISE_CONFIG)
    Observable<DevicePreciseConfig> getDevicePreciseConfig(@Body RequestBody requestBody);

    @POST(SEND_CONFIG_TO_DEVICE)
    Observable<BaseBean> sendConfigToDevice(@Body RequestBody requestBody);

    @GET(SEND_SMART_MODE)
    Observable<BaseBean> sendSmartMode(@Query("machineCode") String deviceId, @Query("machineEntityPartCode")String modeNumSmart);

    @POST(SMART_SET_UP_EXP)
    Observable<BaseBean> setSmartSense(@Body RequestBody requestBody);

    @POST(SAVE_SMART_MODEL)
    Observable<BaseBean> saveSmartModel(@Body RequestBody requestBody);

    @GET(GET_DEVICE_CURRENT_CONFIG)
    Observable<DeviceCurrentConfig> getDeviceCurrentConfig(@Query("machineCode") String deviceId);

    /**
     * Returns the same response type as getDevicePreciseConfig, but from the separate T10E path;
     * callers pick which one to call.
     */
    @POST(GET_DEVICE_PRECISE_CONFIG_FOR_T10E)
    Observable<DevicePreciseConfig> getDevicePreciseConfigForT10E(@Body RequestBody requestBody);

    @GET(GET_DEVICE_ONLINE_STATUS)
    Observable<DeviceOnlineBean> getDeviceOnlineStatus(@Query("machineCode") String deviceCode);

    @GET(GET_WIFI_STATE)
    Observable<BaseBean> getWifiState(@Query("machineCode") String deviceId);

}
