/*
 * Declares the Retrofit endpoints the chair screens use, each returning an RxJava Observable.
 * There is a massage sign-in, sent either as two form fields or as a caller-built body, and a
 * form-encoded order save.
 */
package com.cylezo.smart_chair;

import com.cylezo.common.bean.BaseBean;
import com.cylezo.smart_chair.bean.MassagePunch;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChairApi {

    String MASSAGE_SIGN = "elf/api/activity/massagesign/massageSign";
    /**
     * This path starts with a slash, so Retrofit resolves it from the base URL's host root;
     * MASSAGE_SIGN has no slash and is resolved relative to the base URL's path.
     */
    String SAVEORDER = "/api/saveOrder";

    @FormUrlEncoded
    @POST(MASSAGE_SIGN)
    Observable<BaseBean> massageSign(@Field("machineEntityCode") String machineEntityCode,
                                     @Field("machineInfoNo") String machineInfoNo);

    @POST(MASSAGE_SIGN)
    Observable<MassagePunch> massageSign(@Body RequestBody body);

    @FormUrlEncoded
    @POST(SAVEORDER)
    Observable<BaseResponse> saveOrder(@Field("userId") String userId,
                                       @Field("modelid") String modelId,
                                       @Field("order") String order,
                                       @Field("ordername") String orderName);
}
