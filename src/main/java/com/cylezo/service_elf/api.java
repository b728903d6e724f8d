/*
 * Declares the Retrofit endpoint that posts a step count: a form-encoded POST to elf/api/addStep
 * with userId and stepNum fields, returning an Observable of BaseResponse.
 */
package com.cylezo.service_elf;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * des:请求接口
 */
public interface api {
    /** 同步历史步数 */
    String TO_SAVESTEP = "elf/api/addStep";

    @FormUrlEncoded
    @POST(TO_SAVESTEP)
    Observable<BaseResponse> addStep(@Field("userId") String fromUserId,
                                                @Field("stepNum") String stepNum);

}
