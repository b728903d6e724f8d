/*
 * Declares the Retrofit endpoints behind the home screen: token refresh, devices and rooms,
 * articles, app updates, sleep reports and notices, family permissions, scenes, messages,
 * invitations, account cancellation and user info. Calls returning an RxJava Observable send their
 * request only when subscribed. Suspend calls are awaited directly from coroutines such as
 * RepositoryHome. Default argument values fill query, path and form fields that callers omit.
 * Paths beginning with a slash resolve from the host root, and the rest resolve relative to the
 * Retrofit base URL.
 */
package com.cylezo.rentevia.net

import com.cylezo.rentevia.bean.APPCheckUpdateBean
import com.cylezo.rentevia.bean.AppThirdLoginBean
import com.cylezo.rentevia.bean.DeviceForIndexBean
import com.cylezo.rentevia.bean.InviteMessageBean
import com.cylezo.rentevia.bean.IsFamilyCreateBean
import com.cylezo.rentevia.bean.IsHasMessageBean
import com.cylezo.rentevia.bean.NewIndexSleepReportBean
import com.cylezo.rentevia.bean.RefreshTokenBean
import com.cylezo.rentevia.bean.SceneListBean
import com.cylezo.rentevia.bean.ShortSentencesBean
import com.cylezo.rentevia.bean.SleepArticleBean
import com.cylezo.rentevia.bean.SleepNoticeBean
import com.cylezo.rentevia.bean.UserInfoBean
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.rentevia_common.ktx.getIntBySp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeApi {
    /**
     * The fields are sent form-encoded, and any default is sent literally. The refresh_token
     * default is the text refresh_token itself, so callers pass the stored token in its place.
     */
    @FormUrlEncoded
    @POST("auth/oauth/refreshToken")
    fun refreshToken(
        @Field("client_id") client_id: String = "YOUR_CLIENT_ID",
        @Field("grant_type") grant_type: String = "refresh_token",
        @Field("client_secret") client_secret: String = "YOUR_CLIENT_SECRET",
        @Field("refresh_token") refresh_token: String = "refresh_token"
    ): Observable<RefreshTokenBean>

    @GET("elf/ocs/machineCategory/machineInfos")
    fun getMachineCategory(
        @Query("code") code: String = "elf-indexInfos",
        @Query("familyId") familyId: Int = 0
    ): Observable<DeviceForIndexBean>

    @GET("elf/ocs/todayShortSentences/load")
    fun getTodayShortSentences(): Observable<ShortSentencesBean>

    /**
     * Page and size are strings in this call, and the defaults request page 0 with 4 articles from
     * the index recommendation category.
     */
    @GET("elf/ocs/article/list")
    fun getIndexRecommend(
        @Query("category") category: String = "elf-indexRecommend",
        @Query("page") page: String = "0", @Query("size") size: String = "4"
    ): Observable<SleepArticleBean>

    @POST("elf/ocs/article/hit")
    fun addArticleHit(@Query("id") id: Int): Observable<BaseBean>

    @GET("elf/ocs/appVersion/lastVersionInfo")
    fun checkUpdate(
        @Query("currentVersionName") currentVersionName: String = "",
        @Query("type") type: String = "elfAndroid"
    ): Observable<APPCheckUpdateBean>


    /**
     * Pages count from 0, so the defaults ask for the first 3 notices of family 0.
     */
    @GET("elf/V2.0/sleepResultNotice/list")
    fun getSleepResultNoticeLists(
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 3,
        @Query("familyId") familyId: Int = 0
    ): Observable<SleepNoticeBean>


    /**
     * This GET carries both the device id and the target room id as query parameters.
     */
    @GET("/elf/V2.1/device/moveDevices")
    fun moveDeviceRoom(
        @Query("deviceId") deviceId: Int,
        @Query("targetRoomId") targetRoomId: Int
    ): Observable<NewBaseBean>

    @DELETE("elf/V2.0/sleepResultNotice/{id}")
    fun deleteSleepNotice(@Path("id") id: Int): Observable<BaseBean>


    @GET("/elf/V2.1/sleep/sleep-result-doc/latest3")
    suspend fun getSleepReport(): NewIndexSleepReportBean


    /**
     * Kotlin evaluates the default on every call that omits familyId. It reads getIntBySp under
     * the key FAMILY_ID, so the request follows whatever family is stored at call time.
     */
    @GET("/elf/v2/api/family/hasCreatorPermission/{familyId}")
    suspend fun isFamilyCreate(@Path("familyId") familyId: Int = getIntBySp("FAMILY_ID")): IsFamilyCreateBean

    /**
     * The defaults of -1 for familyId and deviceType are sent as literal query values. A size of
     * 1000 asks for up to 1000 devices on a single page.
     */
    @GET("/elf/V2.1/device/getDevices")
    suspend fun getBindDevice(
        @Query("familyId") familyId: Int = -1,
        @Query("page") page: Int = 0, @Query("size") size: Int = 1000,
        @Query("deviceType") deviceType: Int = -1
    ): BindDeviceBean

    @POST("/elf/api/app/scene/list")
    suspend fun getSceneList(@Body body: RequestBody): SceneListBean


    @POST("/elf/api/app/scene/executes")
    suspend fun executeScene(@Body body: RequestBody): NewBaseBean


    @GET("elf/V2.0/message/isHasNewMessages")
    suspend fun isHasMessage(): IsHasMessageBean


    @POST("elf/v2/api/family/invitationHander")
    suspend fun invitationHandLer(@Body body: RequestBody): NewBaseBean


    @GET("elf/v2/api/family/getUntreatedInvitationMsg")
    suspend fun getUntreatedInvitationMsg(): InviteMessageBean

    @POST("auth/api/close-account/cancel")
    suspend fun cancelRemoveAccount(): NewBaseBean

    @GET("auth/api/user/info")
    suspend fun getUserInfo(): UserInfoBean

    @POST("/auth/oauth/appThirdLogin")
    fun appThirdLogin(@Body body: RequestBody): Observable<AppThirdLoginBean>
}
