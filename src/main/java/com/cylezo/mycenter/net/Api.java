/*
 * Retrofit declarations for account-closure checks, verification-code requests and checks, closure
 * and feedback submission, and a streamed download. Each call returns an RxJava Observable, so no
 * request runs until it is subscribed.
 */
package com.cylezo.mycenter.net;

import com.cylezo.common.bean.BaseBean;
import com.cylezo.rentevia_common.base.NewBaseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Api {
    @GET("auth/api/close-account/apply-check")
    Observable<NewBaseBean> accountCheck();

    @GET
    @Streaming
    Observable<Response<ResponseBody>> down(@Url String url);

    /**
     * numberOfCodes is sent as a query parameter.
     */
    @GET("auth/api/close-account/verify-code")
    Observable<NewBaseBean> getVerifyCode(@Query("numberOfCodes") int numberOfCodes);

    @GET("auth/api/close-account/verify-code-check")
    Observable<NewBaseBean> checkVerifyCode(@Query("verifyCode") String verifyCode);

    @POST("auth/api/close-account/apply")
    Observable<BaseBean> removeAccount(@Body RequestBody body);


    @POST("elf/ocs/feedback/save")
    Observable<BaseBean> feedback(@Body RequestBody body);
}
