/*
 * Declares the device cloud endpoints for Retrofit, each returning an rx Observable. Every method
 * takes the whole request path as its first argument, which is substituted into the {path}
 * template, so DeviceApi decides the URL. GET methods send their parameter map as a query string.
 * POST methods are form-encoded and send the map as form fields.
 */
package com.calsalio.deruccibind.api;

import com.calsalio.basic.data.api.token.model.AuthModel;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.basic.model.DeviceBean;
import com.calsalio.deruccibind.bean.ControlDataBean;
import com.calsalio.deruccibind.bean.RunDataBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DeviceApiService {

    /**
     * 获取当前登录用户对应的设备数据
     */
    @GET("{path}")
    Observable<ApiResult<List<DeviceBean>>> getDeviceList(@Path("path") String path,
                                                          @QueryMap Map<String, String> params);

    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<ApiResult<AuthModel>> login(@Path("path") String path,
                                           @FieldMap Map<String, String> params);

    /**
     * This is the only endpoint whose body arrives as a plain String rather than inside an
     * ApiResult wrapper.
     */
    @FormUrlEncoded
    @POST("{path}")//查询产品下的所有协议
    Observable<String> getProtocolListByProductId(@Path("path") String path,
                                                  @FieldMap Map<String, String> params);

    @GET("{path}")
    Observable<ApiResult<ControlDataBean>> getConfig(@Path("path") String path,
                                                     @QueryMap Map<String, String> params);

    @GET("{path}")
    Observable<ApiResult<RunDataBean>> getRunData(@Path("path") String path,
                                                  @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{path}")
    Observable<ApiResult<String>> setConfig(@Path("path") String path,
                                            @FieldMap Map<String, String> params);

    /**
     * DeviceApi.unbind calls this with a path whose version segment comes from AppDelegate rather
     * than a fixed v1.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<ApiResult<String>> unbind(@Path("path") String path,
                                         @FieldMap Map<String, String> params);
}
