/*
 * Retrofit declarations for the sleep report endpoints; each returns an RxJava Observable that
 * performs the HTTP call when subscribed. Paths with a leading slash resolve from the host root
 * and drop any path on the base URL. Paths without one resolve relative to the base URL.
 */
package com.cylezo.report.net;

import com.cylezo.common.bean.BaseBean;
import com.cylezo.rentevia_common.base.NewBaseBean;
import com.cylezo.report.bean.GenerateTypicalNightBean;
import com.cylezo.report.bean.SleepReportData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface Api {

    @GET("/elf/V2.1/sleep/sleep-result-doc/detail/{id}")
    Observable<SleepReportData> getSleepReport(@Path("id") String id);

    @GET("/elf/V2.1/sleep/sleep-result-doc/example")
    Observable<SleepReportData> getDemoSleepReport();

    /**
     * The body is sent as given, so the caller chooses its content and media type.
     */
    @POST("/elf/V2.0/sleep/saveReportComment")
    Observable<NewBaseBean> saveScore(@Body RequestBody request);


    @FormUrlEncoded
    @POST("elf/V2.0/sleep/saveBehaviors")
    Observable<BaseBean> saveBehaviors(@Field("behaviorIds") String behaviorIds,
                                       @Field("date") String date,
                                       @Field("reportId") String reportId);

    /**
     * The int familyId is sent as its decimal string form.
     */
    @FormUrlEncoded
    @POST("elf/V2.0/sleep/generateTypicalNight")
    Observable<GenerateTypicalNightBean> getGenerateTypicalNight(@Field("date") String date,
                                                                 @Field("machineCode") String machineCode,
                                                                 @Field("machineEntityPartCode") String machineEntityPartCode,
                                                                 @Field("familyId") int familyId);



}
