package com.cylezo.common.net

import com.cylezo.common.bean.MassagePunch
import com.cylezo.rentevia_common.bean.BindDeviceBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 公共模块用到的接口
 */
interface Api {

    /**
     * 按摩打卡（无设备时查询打卡信息）
     */
    @POST("elf/api/activity/massagesign/massageSign")
    fun massageSign(@Body body: RequestBody = RetrofitHelper.Params2RequestBody().buildParams()): Observable<MassagePunch>

    /**
     * 家庭下某类设备的列表
     */
    @GET("/elf/V2.1/device/getDevices")
    fun getDevicesUseLists(
        @Query("familyId") familyId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("machineInfoNo") machineInfoNo: String,
        @Query("deviceType") deviceType: Int
    ): Observable<BindDeviceBean>
}
