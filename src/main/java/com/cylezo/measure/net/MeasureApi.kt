/*
 * Declares the measurement backend's HTTP endpoints for Retrofit, and each method returns an
 * RxJava Observable of the parsed response. An implementation comes from RetrofitHelper's create,
 * as the base measure screen does before it unbinds a device, and each caller picks its threading
 * with compose. The three history reads and the upload all use the same body path. The GET
 * variants differ only in the measureIntent filter, the size and page values and the result type,
 * while the POST sends a request body built by the caller.
 */
package com.cylezo.measure.net

import com.cylezo.measure.bean.MeasureRulerHistory
import com.cylezo.measure.bean.MeasureWeightHistory
import com.cylezo.measure.bean.PillowiseRecommendBean
import com.cylezo.measure.bean.net.rep.BaseBean
import com.cylezo.measure.bean.net.rep.RecommendProductBean
import com.cylezo.measure.bean.net.rep.UserInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin callers may leave out defaulted arguments. getMeasureWeightNewHistory asks for size 1 on
 * page 0, getMeasureWeightHistory asks for size 50, and both use the MANUAL_MEASURE_FAT intent,
 * while getMeasureRulerHistory uses MANUAL_MEASURE. getPilloWiseRecommend defaults platform to 1,
 * so when platform is left out the later arguments must be passed by name.
 */
interface MeasureApi{
    /**
     * 获取广告列表
     */
    @GET("elf/ocs/ad/list")
    fun getAdvertising(@Query("platform")platform:Int,
                       @Query("position")position:String,
                       @Query("count")count:Int): Observable<RecommendProductBean>

    /**
     * 获取助眠枕
     */
    @GET("elf/ocs/ad/pillowiseRecommend")
    fun getPilloWiseRecommend(@Query("platform")platform: Int =1,
                              @Query("shoulderWidth")shoulderWidth:String, //肩宽
                              @Query("neckCircumference")neckCircumference:String,//颈围
                              @Query("neckHeight")neckHeight:String,//颈高
                              @Query("sleepPosition")sleepPosition:Int,//睡眠姿势
                              @Query("mattressFirmness")mattressFirmness:Int//床垫软硬
    ): Observable<PillowiseRecommendBean>

    /**
     * 获取体重新测量历史记录
     */
    @GET("elf/V2.0/body")
    fun getMeasureWeightNewHistory(@Query("size")size:String="1",
                                   @Query("page")page:String="0",
                                   @Query("measureIntent")measureIntent:String="MANUAL_MEASURE_FAT"
    ):Observable<MeasureWeightHistory>

    /**
     * 获取体重测量历史记录
     */
    @GET("elf/V2.0/body")
    fun getMeasureWeightHistory(@Query("size")size:String="50",
                                @Query("measureIntent")measureIntent:String="MANUAL_MEASURE_FAT"
    ):Observable<MeasureWeightHistory>
    /**
     * 获取尺子测量历史记录
     */
    @GET("elf/V2.0/body")
    fun getMeasureRulerHistory(@Query("size")size:String="50",
                                @Query("measureIntent")measureIntent:String="MANUAL_MEASURE"
    ):Observable<MeasureRulerHistory>

    /**
     * 上传测量信息
     */
    @POST("elf/V2.0/body")
    fun uploadInfo(@Body requestBody: RequestBody):Observable<BaseBean>

    /**
     * 获取用户信息
     */
    @GET("elf/V2.0/api/user/infos")
    fun getUserInfo():Observable<UserInfo>

    /**
     * 解绑设备
     */
    @DELETE("elf/V2.1/device/{idOrMac}")
    fun unBindDevice(@Path("idOrMac") idOrMac:String):Observable<BaseBean>
}
