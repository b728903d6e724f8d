/*
 * Wraps the suspend calls of HomeApi for coroutine callers. Where an endpoint takes a body, it
 * turns plain arguments into a parameter map and then into a RequestBody. Each method creates a
 * HomeApi proxy from the shared ServiceCreator.retrofit and makes one request. Network and HTTP
 * failures therefore reach the caller as thrown exceptions.
 */
package com.cylezo.rentevia.repository

import com.cylezo.rentevia.bean.InviteMessageBean
import com.cylezo.rentevia.bean.IsFamilyCreateBean
import com.cylezo.rentevia.bean.IsHasMessageBean
import com.cylezo.rentevia.bean.NewIndexSleepReportBean
import com.cylezo.rentevia.bean.SceneListBean
import com.cylezo.rentevia.bean.UserInfoBean
import com.cylezo.rentevia.net.HomeApi
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.rentevia_common.net.ServiceCreator
import okhttp3.RequestBody

object RepositoryHome {
    suspend fun getSleepReport(): NewIndexSleepReportBean = createService().getSleepReport()
    /**
     * No family id is passed, so the HomeApi default reads the stored FAMILY_ID value.
     */
    suspend fun isFamilyCreate(): IsFamilyCreateBean = createService().isFamilyCreate()
    /**
     * Only familyId is forwarded, so deviceType stays -1 and up to 1000 devices are requested.
     */
    suspend fun getBindDevice(familyId: Int): BindDeviceBean = createService().getBindDevice(familyId)

    /**
     * familyId arrives as a String and goes into the body unchanged.
     */
    suspend fun getSceneList(familyId: String): SceneListBean {
        val paramsMap = hashMapOf<String, Any>().apply {
            this["familyId"] = familyId
        }
        return createService().getSceneList(buildBody(paramsMap))
    }

    suspend fun executeScene(sceneCode: String): NewBaseBean {
        val paramsMap = hashMapOf<String, Any>().apply {
            this["sceneCode"] = sceneCode
        }
        return createService().executeScene(buildBody(paramsMap))
    }

    suspend fun isHasMessage(): IsHasMessageBean = createService().isHasMessage()
    /**
     * All three values share one map, so the body always carries messageId, familyId and the
     * boolean inviteStatus together.
     */
    suspend fun invitationHandler(
        messageId: Int,
        familyId: Int,
        inviteStatus: Boolean
    ): NewBaseBean {
        val paramsMap = hashMapOf<String, Any>().apply {
            this["messageId"] = messageId
            this["familyId"] = familyId
            this["inviteStatus"] = inviteStatus
        }
        return createService().invitationHandLer(buildBody(paramsMap))
    }

    suspend fun getUntreatedInvitationMsg(): InviteMessageBean =
        createService().getUntreatedInvitationMsg()

    suspend fun cancelRemoveAccount(): NewBaseBean =
        createService().cancelRemoveAccount()

    suspend fun getUserInfo(): UserInfoBean =
        createService().getUserInfo()


    /**
     * A new Params2RequestBody converter is made for each body.
     */
    private fun buildBody(any: Any): RequestBody {
        return ServiceCreator.Params2RequestBody().buildObject(any)
    }

    /**
     * retrofit.create returns a new proxy on every call, and nothing is cached here.
     */
    private fun createService(): HomeApi {
        return ServiceCreator.retrofit.create(HomeApi::class.java)
    }
}
