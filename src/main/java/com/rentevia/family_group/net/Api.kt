/*
 * Declares the Retrofit endpoints for voice commands, bound devices, SMS verification, invite
 * registration, and family, room and member management. Each method is a suspend function, so
 * callers await the parsed response bean inside a coroutine. Form-encoded methods send individual
 * fields, while the @Body methods take a prebuilt RequestBody whose content and media type the
 * caller chooses. Paths that begin with a slash resolve against the host root. The two paths
 * without one, getDevices and deleteUser, resolve relative to the base URL's own path.
 */
package com.rentevia.family_group.net

import com.rentevia.family_group.bean.CreateFamilyBean
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.InviteRegisterBean
import com.rentevia.family_group.bean.MemberUserInfoBean
import com.rentevia.family_group.bean.NewRoomBean
import com.rentevia.family_group.bean.RoomBean
import com.rentevia.family_group.bean.SwitchFamilyBean
import com.rentevia.family_group.bean.UserBindDeviceNewBean
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.getIntBySp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * getUserBindDevice evaluates its default familyId by calling getIntBySp("FAMILY_ID") each time a
 * Kotlin caller omits the argument, so it uses whatever value is stored at call time. getRoomList
 * binds path values by name, not by parameter order: familyId "7" with userId "3" gives
 * roomList/3/7. switchFamily and removeRoom take Int ids, while getFamilyDetail and getRoomList
 * take Strings, so callers convert accordingly.
 */
interface Api {
    /**
     * 语音
     */
    @FormUrlEncoded
    @POST("/voice-interaction/api/iot/nlp/executeBySoundText")
    suspend fun voice(@Field("text") text: String, @Field("familyId") familyId: String): NewBaseBean

    // 设备相关

    /**
     * 获取绑定的所有设备
     */
    @GET("elf/V2.0/device/getDevices")
    suspend fun getUserBindDevice(@Query("familyId") familyId: Int = getIntBySp("FAMILY_ID")): UserBindDeviceNewBean

    // 校验验证码
    @FormUrlEncoded
    @POST("/auth/api/user/mobile/code/check")
    suspend fun checkVerification(@Field("mobile") mobile: String,@Field("inputCode") inputCode: String): BaseBean

    // get验证码
    @FormUrlEncoded
    @POST("/auth/api/user/register/sms")
    suspend fun getVerification(@Field("mobile") mobile: String): BaseBean

    // 注册
    @POST("/auth/api/user/inviteRegister")
    suspend fun inviteRegister(@Body requestBody: RequestBody):  InviteRegisterBean

    /*
     * 创建家庭
     * */
    @POST("/elf/v2/api/family/add")
    suspend fun createFamily(@Body requestBody: RequestBody): CreateFamilyBean

    // 根据familyId获取家庭信息
    @GET("/elf/v2/api/family/info/{familyId}")
    suspend fun getFamilyDetail(@Path("familyId") familyId: String): FamilyDetailBean

    // 获取家庭列表
    @GET("/elf/v2/api/family/list")
    suspend fun getFamilyList(): FamilyListBean

    // 选择家庭
    @GET("/elf/v2/api/family/switchFamily/{familyId}")
    suspend fun switchFamily(@Path("familyId") familyId: Int): SwitchFamilyBean

    // 获取房间列表
    @GET("/elf/v2/api/family/roomList/{userId}/{familyId}")
    suspend fun getRoomList(@Path("familyId") familyId: String, @Path("userId") userId: String): RoomBean

    // 根据familyId获取房间列表
    @POST("/elf/v2/api/family/roomList")
    suspend fun getRoomListForFamilyId(@Body requestBody: RequestBody): NewRoomBean

    // 新增房间
    @POST("/elf/v2/api/family/addRoom")
    suspend fun createRoom(@Body requestBody: RequestBody): NewBaseBean

    // 更新房间信息
    @POST("/elf/v2/api/family/updateRoom")
    suspend fun updateRoomInfo(@Body requestBody: RequestBody): NewBaseBean

    // 根据roomId删除房间
    @GET("/elf/v2/api/family/deleteRoom/{roomId}")
    suspend fun removeRoom(@Path("roomId") roomId: Int): NewBaseBean

    // 编辑家庭
    @POST("/elf/v2/api/family/update")
    suspend fun editFamily(@Body requestBody: RequestBody): NewBaseBean

    // 退出/删除家庭
    @POST("/elf/v2/api/family/delete")
    suspend fun deleteOrQuitFamily(@Body requestBody: RequestBody): NewBaseBean

    // 获取家庭成员
    @POST("/elf/v2/api/family/getFamilyUserInfo")
    suspend fun getFamilyUserInfo(@Body requestBody: RequestBody): MemberUserInfoBean

    // 邀请家庭成员
    @POST("/elf/v2/api/family/inviteUser")
    suspend fun inviteFamilyMember(@Body requestBody: RequestBody): NewBaseBean

    // 编辑成员信息
    @POST("/elf/v2/api/family/updateUser")
    suspend fun editFamilyMember(@Body requestBody: RequestBody): NewBaseBean

    // 保存成员权限
    @POST("/elf/v2/api/family/saveUserPermission")
    suspend fun editAuthority(@Body requestBody: RequestBody): NewBaseBean

    // 删除成员
    @POST("elf/v2/api/family/deleteUser")
    suspend fun deleteUser(@Body requestBody: RequestBody): NewBaseBean
}
