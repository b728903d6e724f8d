/*
 * Wraps the family-group HTTP endpoints as suspend functions that view models call directly. Each
 * call builds an Api proxy from the shared ServiceCreator.retrofit and sends its arguments in one
 * of three ways: passed straight to the Api method, put in a map or EditAuthority object and sent
 * through buildBody, or added with a Params2RequestBody addParams chain. It then returns the
 * parsed bean. Nothing is caught here, so network and parsing exceptions reach the caller. Two
 * calls take the family from outside their parameters: createRoom uses Const.familyId and voice
 * uses a stored preference.
 */
package com.rentevia.family_group.mvvm.repository

import com.rentevia.family_group.bean.CreateFamilyBean
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.InviteRegisterBean
import com.rentevia.family_group.bean.MemberUserInfoBean
import com.rentevia.family_group.bean.NewRoomBean
import com.rentevia.family_group.bean.RoomBean
import com.rentevia.family_group.bean.SwitchFamilyBean
import com.rentevia.family_group.bean.UserBindDeviceNewBean
import com.rentevia.family_group.bean.req.EditAuthority
import com.rentevia.family_group.cons.Const
import com.rentevia.family_group.net.Api
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.net.ServiceCreator.Params2RequestBody
import okhttp3.RequestBody

/**
 * Holds no fields, so nothing is cached between calls.
 */
object Repository {


    suspend fun getFamilyList(): FamilyListBean {

        return createService().getFamilyList()
    }


    suspend fun deleteOrQuitFamily(familyId: String): NewBaseBean {

        val map: HashMap<String, String> = hashMapOf(
            "familyId" to familyId,
        )
        return createService().deleteOrQuitFamily(buildBody(map))
    }

    suspend fun deleteUser(familyId: String, userId: String): NewBaseBean {

        val map: HashMap<String, String> = hashMapOf(
            "familyId" to familyId,
            "userId" to userId,
        )

        return createService().deleteUser(buildBody(map))
    }

    suspend fun getFamilyDetail(familyId: String): FamilyDetailBean {

        return createService().getFamilyDetail(familyId)
    }

    suspend fun editFamily(familyId: String, familyName: String): NewBaseBean {
        val map: HashMap<String, String> = hashMapOf(
            "familyId" to familyId,
            "familyName" to familyName,
        )
        return createService().editFamily(buildBody(map))
    }

    suspend fun editFamilyMember(
        familyId: String, userId: String, remarks: String ,sex:Boolean ?= null,birthday:String ?= null
    ): NewBaseBean {
        // The map is typed Any?, so the optional sex and birthday entries are added even when they
        // are null. For example, editFamilyMember("7", "3", "Dad") builds five entries, with sex
        // and birthday both null. Whether null keys reach the server depends on
        // Params2RequestBody.
        val map: HashMap<String, Any?> = hashMapOf(
            "familyId" to familyId,
            "userId" to userId,
            "remarks" to remarks,
            "sex" to sex,
            "birthday" to birthday,

        )
        return createService().editFamilyMember(buildBody(map))
    }

    suspend fun createFamily(familyName: String): CreateFamilyBean {
        val map: HashMap<String, String> = hashMapOf(
            "familyName" to familyName,
        )

        return createService().createFamily(buildBody(map))
    }

    suspend fun getRoomList(familyId: String, userId: String): RoomBean {

        return createService().getRoomList(familyId,userId)
    }

    suspend fun editAuthority(familyId: String, toUserId: String, roleType: String,roomIdList :List<String> ?= null): NewBaseBean {
        // Unlike the other write calls, this fills an EditAuthority object rather than a map, so
        // roomIdList is sent as a list. It stays null when the caller leaves it out.
        val authority = EditAuthority()
        authority.familyId = familyId
        authority.toUserId = toUserId
        authority.roleType = roleType
        authority.roomIdList = roomIdList


        return createService().editAuthority(buildBody(authority))

    }

    /**
     * Used by the map and object calls. The addParams chains below build their bodies with
     * buildParams instead.
     */
    private fun buildBody(any: Any): RequestBody =
        Params2RequestBody().buildObject(any)

    /**
     * Each method calls this again, so every request gets a newly created Api proxy over the same
     * Retrofit instance.
     */
    private fun createService(): Api {
        return ServiceCreator.retrofit.create(Api::class.java)
    }

    /**
     * Family ids are Int here and in several later calls but String in the earlier ones, so
     * callers must pass the matching type.
     */
    suspend fun switchFamily(familyId: Int): SwitchFamilyBean {
        return createService().switchFamily(familyId = familyId)
    }

    suspend fun inviteFamilyMember(
        familyId: Int,
        mobile: String,
        inviteAffirm: Boolean = false
    ): NewBaseBean {
        // inviteAffirm is sent as false unless the caller passes true.
        return createService().inviteFamilyMember(
            Params2RequestBody()
                .addParams("familyId", familyId)
                .addParams("mobile", mobile)
                .addParams("inviteAffirm", inviteAffirm)
                .buildParams()
        )
    }

    suspend fun getRoomListForFamilyId(familyId:Int):NewRoomBean{
        return createService().getRoomListForFamilyId(Params2RequestBody().addParams("familyId",familyId).buildParams())
    }

    suspend fun updateRoomInfo(familyId: Int,roomId:Int,roomName:String):NewBaseBean{
        return createService().updateRoomInfo(Params2RequestBody().addParams("familyId",familyId).addParams("roomId",roomId).addParams("roomName",roomName).buildParams())
    }

    suspend fun getFamilyUserInfo(familyId:String,userId:String) :MemberUserInfoBean{
        return createService().getFamilyUserInfo(Params2RequestBody().addParams("familyId",familyId).addParams("userId",userId).buildParams())
    }

    suspend fun getUserBindDevices(familyId: Int):UserBindDeviceNewBean{
        return createService().getUserBindDevice(familyId)
    }

    suspend fun createRoom(roomName: String):NewBaseBean{
        // The family comes from Const.familyId at call time, not from an argument. That field must
        // already hold the intended family when this runs.
        return createService().createRoom(Params2RequestBody().addParams("familyId",Const.familyId).addParams("roomName",roomName).buildParams())
    }

    suspend fun removeRoom(roomId:Int):NewBaseBean{
        return createService().removeRoom(roomId)
    }

    suspend fun inviteRegister(mobile:String,inputCode:String,familyId:Int):InviteRegisterBean{
        // inputCode is sent under the key smsCode.
        return createService().inviteRegister(Params2RequestBody().addParams("mobile",mobile).addParams("smsCode",inputCode).addParams("familyId",familyId).buildParams())
    }

    suspend fun checkVerification(mobile:String,inputCode:String ):BaseBean{
        return createService().checkVerification(mobile,inputCode)
    }

    suspend fun voice(text:String):NewBaseBean{
        // The family id is read from the FAMILY_ID preference as an Int and sent as a string, so
        // 12 becomes "12".
        val familyId:Int = getIntBySp("FAMILY_ID")
        return createService().voice(text,familyId.toString())
    }

    suspend fun getVerification(mobile:String):BaseBean{
        return createService().getVerification(mobile)
    }
}
