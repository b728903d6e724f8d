/*
 * Fetches the bindable-device catalog from one fixed path through a Retrofit service created from
 * BindDataService. The query parameters come from HetParamsMerge, with the access token and
 * timestamp enabled for that same path. The result is composed with RxSchedulers.io_main before it
 * reaches the caller's actions.
 */
package com.calsalio.bind.sdk;

import com.calsalio.basic.base.helper.RxSchedulers;
import com.calsalio.basic.data.api.token.HetParamsMerge;
import com.calsalio.basic.data.http.retrofit2.RetrofitManager;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.bind.bean.device.DevAllBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.functions.Action1;

/**
 * 可绑定设备目录（大类、品牌、产品）。
 */
public class BindDataSDK {
    private static BindDataSDK instance;

    interface BindDataService {
        @GET("{path}")
        Observable<ApiResult<DevAllBean>> getDeviceList(@Path("path") String path, @QueryMap Map<String, String> params);
    }

    public static synchronized BindDataSDK getInstance() {
        if (instance == null) {
            instance = new BindDataSDK();
        }
        return instance;
    }

    /**
     * ok receives the ApiResult and no receives any error; the subscription is not kept, so the
     * request cannot be cancelled from here.
     */
    public void getDeviceList(Action1<ApiResult<DevAllBean>> ok, Action1<Throwable> no) {
        String path = "/v1/app/device/product/all";
        RetrofitManager.getRetrofit(null).create(BindDataService.class)
                .getDeviceList(path, new HetParamsMerge().setPath(path).accessToken(true).timeStamp(true).getParams())
                .compose(RxSchedulers.io_main())
                .subscribe(ok, no);
    }
}
