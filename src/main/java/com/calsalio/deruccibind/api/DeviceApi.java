/*
 * Builds rx Observables for the cloud device endpoints. Each method forms a request path and
 * collects its parameters through HetParamsMerge, with flags for HTTPS, signing, access token and
 * timestamp. It then calls the matching DeviceApiService method and composes the result onto an
 * RxSchedulers transformer. Callers get the single instance from getApi, which builds a new
 * Retrofit service on every call before returning it.
 */
package com.calsalio.deruccibind.api;

import com.calsalio.basic.AppDelegate;
import com.calsalio.basic.base.helper.RxSchedulers;
import com.calsalio.basic.constact.AppConstant;
import com.calsalio.basic.data.api.token.HetParamsMerge;
import com.calsalio.basic.data.api.token.model.AuthModel;
import com.calsalio.basic.data.http.okhttp.util.OkHttpTag;
import com.calsalio.basic.data.http.retrofit2.RetrofitManager;
import com.calsalio.basic.http.HeTHttpApi;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.basic.model.DeviceBean;
import com.calsalio.basic.utils.MD5;
import com.calsalio.deruccibind.bean.ControlDataBean;
import com.calsalio.deruccibind.bean.RunDataBean;

import java.util.List;

import rx.Observable;

public class DeviceApi {

    /**
     * This field is rebuilt by createApi on every getApi call.
     */
    private DeviceApiService apiService;
    private static DeviceApi api;
    private HeTHttpApi tokenApi;

    private void createApi() {
        // The class name serves as the tag passed to RetrofitManager when the Retrofit instance is
        // obtained.
        OkHttpTag okHttpTag = new OkHttpTag(getClass().getName());
        apiService = RetrofitManager.getRetrofit(okHttpTag).create(DeviceApiService.class);
        tokenApi = new HeTHttpApi();
    }

    private DeviceApi() {

    }


    /**
     * Double-checked creation keeps one instance, but createApi runs on every call, so callers
     * always receive a freshly created apiService that is never null.
     */
    public static DeviceApi getApi() {
        if (api == null) {
            synchronized (DeviceApi.class) {
                if (api == null) {
                    api = new DeviceApi();
                }
            }
        }
        api.createApi();
        return api;
    }

    public Observable<ApiResult<String>> unbind(String deviceId) {
        // Unlike the other endpoints, the version segment comes from AppDelegate.getHttpVersion()
        // instead of a fixed v1, and the request is signed.
        String path = "/" + AppDelegate.getHttpVersion() + "/device/unbind";
        return apiService.unbind(path, new HetParamsMerge().add("deviceId", deviceId)
                .setPath(path).isHttps(true).sign(true).accessToken(true).timeStamp(true).getParams())
                .compose(RxSchedulers.io_main());
    }

    /**
     * This returns the raw response body as a String rather than an ApiResult, so callers must
     * parse it themselves.
     */
    public Observable<String> getProtocolListByProductId(String productId, String localDate) {
        String path = "/v1/device/protoManage/getProtocolListByProductId";
        return apiService.getProtocolListByProductId(path, new HetParamsMerge().add("productId", productId)
                .add("protocolDate", localDate).add("appType", "1")
                .setPath(path).isHttps(true).sign(false).accessToken(true).timeStamp(true).getParams())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取控制数据
     *
     * @param deviceId
     */
    public Observable<ApiResult<ControlDataBean>> getConfig(String deviceId) {
        String path = "/v1/device/config/get";
        return apiService.getConfig(path, new HetParamsMerge().add("deviceId", deviceId)
                .setPath(path).isHttps(true).sign(false).accessToken(true).timeStamp(true).getParams())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取设备运行实时数据
     */
    public Observable<ApiResult<RunDataBean>> getRunData(String deviceId) {
        String path = "/v1/device/data/get";
        return apiService.getRunData(path, new HetParamsMerge().add("deviceId", deviceId)
                .setPath(path).isHttps(true).sign(false).accessToken(true).timeStamp(true).getParams())
                .compose(RxSchedulers.io_main());
    }

    public Observable<ApiResult<List<DeviceBean>>> getDeviceList() {
        String path = "/v1/device/getBind";
        return apiService.getDeviceList(path, new HetParamsMerge()
                .add("appType", "1").add("version", "1.2")
                .setPath(path).isHttps(true).sign(false).accessToken(true).timeStamp(true).getParams())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 设置设备控制数据
     */
    public Observable<ApiResult<String>> setConfig(String deviceId, String source, String optJsonObj) {
        String path = "/v1/device/config/set";
        // The control payload is sent as a JSON string in the json field, and the request is
        // signed.
        return apiService.setConfig(path, new HetParamsMerge()
                .add("deviceId", deviceId).add("source", source).add("json", optJsonObj)
                .setPath(path).isHttps(true).sign(true).accessToken(true).timeStamp(true).getParams())
                .compose(RxSchedulers.io_main());
    }

    public Observable<ApiResult<AuthModel>> login(String username, String psw) {
        String path = "/v1/account/login";
        // The password is hashed with MD5.encrypt4login and the app secret before it is sent.
        // Unlike the other calls, the parameters do not request an access token, and the result
        // uses apply_io_main instead of io_main.
        String md5Pwd = MD5.encrypt4login(psw, AppConstant.APP_SECRET);
        return apiService.login(path, new HetParamsMerge().add("account", username)
                .add("password", md5Pwd)
                .setPath(path).isHttps(true).sign(true).timeStamp(true).getParams())
                .compose(RxSchedulers.apply_io_main());
    }

}
