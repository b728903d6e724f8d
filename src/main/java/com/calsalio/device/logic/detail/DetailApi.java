/*
 * Builds the cloud calls for firmware upgrade: version check, upgrade confirmation and progress
 * polling. Each public method puts the endpoint path into both the URL and HetParamsMerge, then
 * unwraps ApiResult through data. That step turns a null or non-OK reply into an
 * IllegalStateException on the Observable. Only the version check is moved onto
 * RxSchedulers.io_main; the other two return the raw Observable, so the caller picks the threads,
 * as WiFiModuleUpgrade does.
 */
package com.calsalio.device.logic.detail;

import com.calsalio.basic.base.helper.RxSchedulers;
import com.calsalio.basic.data.api.token.HetParamsMerge;
import com.calsalio.basic.data.http.retrofit2.RetrofitManager;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.device.logic.detail.bean.FirmwareUpdateBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 设备详情的云端接口：固件版本检查、确认升级、升级进度。返回码非 0 时以错误结束。
 */
public class DetailApi {
    /**
     * Lazily created singleton; getApi is synchronized so concurrent first calls share one
     * instance.
     */
    private static DetailApi api;

    interface DetailService {
        @GET("{path}")
        Observable<ApiResult<FirmwareUpdateBean>> checkVersion(@Path("path") String path, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("{path}")
        Observable<ApiResult<String>> confirmUpgrade(@Path("path") String path, @FieldMap Map<String, String> params);

        @GET("{path}")
        Observable<ApiResult<UpgradeProgress>> getProgress(@Path("path") String path, @QueryMap Map<String, String> params);
    }

    /**
     * 升级进度：progress 0-100，upgradeStatus 1 升级中，2 成功，3 失败。
     */
    public static class UpgradeProgress {
        private int progress;
        private int upgradeStatus;

        public int getProgress() {
            return progress;
        }

        public int getUpgradeStatus() {
            return upgradeStatus;
        }
    }

    public static synchronized DetailApi getApi() {
        if (api == null) {
            api = new DetailApi();
        }
        return api;
    }

    /**
     * Creates a new service proxy from RetrofitManager.getRetrofit(null) on every call; nothing is
     * cached here.
     */
    private DetailService service() {
        return RetrofitManager.getRetrofit(null).create(DetailService.class);
    }

    public Observable<FirmwareUpdateBean> checkFirewareVerion(String deviceId) {
        String path = "/v1/device/upgrade/check";
        // Unlike confirmUpgrade, this request does not call sign(true); deviceId is the only
        // business parameter.
        return service().checkVersion(path, new HetParamsMerge().add("deviceId", deviceId)
                .setPath(path).accessToken(true).timeStamp(true).getParams())
                .map(DetailApi::<FirmwareUpdateBean>data)
                .compose(RxSchedulers.io_main());
    }

    public Observable<String> confirmUpgrade(String deviceId, String deviceVersionId) {
        String path = "/v1/device/upgrade/confirm";
        // A form-encoded POST, and the only request here that calls sign(true).
        return service().confirmUpgrade(path, new HetParamsMerge().add("deviceId", deviceId)
                .add("deviceVersionId", deviceVersionId)
                .setPath(path).sign(true).accessToken(true).timeStamp(true).getParams())
                .map(DetailApi::<String>data);
    }

    /**
     * Not moved to the main thread; WiFiModuleUpgrade calls this once per poll tick on an io
     * thread.
     */
    public Observable<UpgradeProgress> getUpgradeProgress(String deviceId, String deviceVersionId) {
        String path = "/v1/device/upgrade/progress";
        return service().getProgress(path, new HetParamsMerge().add("deviceId", deviceId)
                .add("deviceVersionId", deviceVersionId)
                .setPath(path).accessToken(true).timeStamp(true).getParams())
                .map(DetailApi::<UpgradeProgress>data);
    }

    /**
     * A null reply fails with empty response, and a non-OK one with code:msg, e.g. code 1001 and
     * msg x give 1001:x. Thrown inside map, the exception reaches the subscriber's onError. An OK
     * reply may still carry null data.
     */
    private static <T> T data(ApiResult<T> result) {
        if (result == null || !result.isOk()) {
            throw new IllegalStateException(result == null ? "empty response" : result.getCode() + ":" + result.getMsg());
        }
        return result.getData();
    }
}
