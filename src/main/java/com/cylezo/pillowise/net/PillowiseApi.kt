/*
 * Declares a Retrofit GET endpoint that sends five body and sleep measures as query parameters and
 * emits the parsed recommendation through an RxJava Observable.
 */
package com.cylezo.pillowise.net

import com.cylezo.pillowise.bean.PillowiseRecommendBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 枕头推荐接口
 */
interface PillowiseApi{

    @GET("elf/api/recommend/pilloWise")
    fun getRecommend(@Query("shoulderWidth")shoulderWidth: Float,
                     @Query("neckCircumference")neckCircumference: Float,
                     @Query("neckHeight")neckHeight: Float,
                     @Query("sleepPosition")sleepPosition: Int,
                     @Query("mattressFirmness")mattressFirmness: Int
    ): Observable<PillowiseRecommendBean>
}
