/*
 * A view model for a home screen that calls the family-group Repository and RepositoryHome for
 * family, room, scene, sleep, device, message, invitation and account data, and posts each reply
 * to its own MutableLiveData for observers. Each public method starts one coroutine in
 * viewModelScope through launchTryCatch, so each request is tied to the view model's lifetime and
 * runs independently, with no required order between calls. Twelve of the fourteen methods post
 * the reply whatever its code. getFamilyList and getBindDevice post null on a non-OK reply
 * instead. Values go out through postValue, so they reach observers on the main thread, and a
 * second post made before delivery replaces the first.
 */
package com.cylezo.rentevia.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.NewRoomBean
import com.rentevia.family_group.bean.SwitchFamilyBean
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.common.event.InviteResultEvent
import com.cylezo.common.event.LoginEvent
import com.cylezo.rentevia.bean.InviteMessageBean
import com.cylezo.rentevia.bean.IsFamilyCreateBean
import com.cylezo.rentevia.bean.IsHasMessageBean
import com.cylezo.rentevia.bean.NewIndexSleepReportBean
import com.cylezo.rentevia.bean.SceneListBean
import com.cylezo.rentevia.bean.UserInfoBean
import com.cylezo.rentevia.repository.RepositoryHome
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.postStickyEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import org.greenrobot.eventbus.EventBus

/**
 * Every field is a public MutableLiveData. Within this class, each one is written only by its
 * matching method below.
 */
class NewHomeModel : BaseViewModel() {

    //家庭列表
    val mFamilyList: MutableLiveData<FamilyListBean> = MutableLiveData()

    //切换家庭
    val mSwitchFamily: MutableLiveData<SwitchFamilyBean> = MutableLiveData()

    //创建家庭
    val mCreateFamily: MutableLiveData<NewBaseBean> = MutableLiveData()

    //睡眠分析  最近一次睡眠
    val mSleepReport: MutableLiveData<NewIndexSleepReportBean> = MutableLiveData()

    //根据家庭id,确定绑定的设备
    val mBindDevice: MutableLiveData<BindDeviceBean> = MutableLiveData()

    //房间列表
    val mRoomList: MutableLiveData<NewRoomBean> = MutableLiveData()

    //场景列表
    val mSceneList: MutableLiveData<SceneListBean> = MutableLiveData()

    //场景执行
    val mExecuteScene: MutableLiveData<NewBaseBean> = MutableLiveData()

    //家庭是否已创建
    val isFamilyCreate: MutableLiveData<IsFamilyCreateBean> = MutableLiveData()

    //底部菜单是否有消息
    val mHasMessage: MutableLiveData<IsHasMessageBean> = MutableLiveData()

    //是否接受家庭邀请
    val inviteResult: MutableLiveData<NewBaseBean> = MutableLiveData()

    //邀请消息
    val inviteMessageBean: MutableLiveData<InviteMessageBean> = MutableLiveData()

    //取消删除或失活用户帐号
    val cancelRemoveAccountBean: MutableLiveData<NewBaseBean> = MutableLiveData()

    //获取个人信息
    val userInfoBean: MutableLiveData<UserInfoBean> = MutableLiveData()

    //获取家庭列表
    fun getFamilyList() {
        // This is the only call here that passes an error handler to launchTryCatch, so only this
        // request shows a toast when it fails.
        launchTryCatch(viewModelScope, block = {
            val result = Repository.getFamilyList()
            if (result.isOk) {
                mFamilyList.postValue(result)
            } else {
                if ("INVALID_TOKEN" == result.code) {
                    // The event is posted sticky, so a login subscriber that registers later still
                    // receives it. Null is still posted on the next line.
                    EventBus.getDefault().postSticky(LoginEvent(false, ""))
                }
                // Observers of mFamilyList must handle null, because both a non-OK reply and an
                // exception arrive as null.
                mFamilyList.postValue(null)
            }
        }, {
            // A thrown exception, such as a network failure, shows its message and then ends the
            // same way as a non-OK reply.
            showToast(it.message)
            mFamilyList.postValue(null)
        })
    }

    // 切换 家庭
    fun switchFamily(familyId: Int) {
        // The reply is posted unchecked, so observers of mSwitchFamily must read its code
        // themselves.
        launchTryCatch(viewModelScope, block = {
            val result = Repository.switchFamily(familyId)
            mSwitchFamily.postValue(result)
        })
    }

    // 创建家庭
    fun createFamily(familyName: String) {
        launchTryCatch(viewModelScope, block = {
            val result = Repository.createFamily(familyName)
            mCreateFamily.postValue(result)
        })
    }

    //睡眠分析  最近一次睡眠
    fun getSleepReport() {
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.getSleepReport()
            mSleepReport.postValue(result)
        })
    }

    //根据家庭id,确定绑定的设备
    fun getBindDevice(familyId: Int) {
        // Success is tested here by comparing the code to "OK", not by isOk.
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.getBindDevice(familyId)
            if (result.code == "OK") {
                mBindDevice.postValue(result)
            } else {
                // For any other code, observers receive null rather than the failed reply.
                mBindDevice.postValue(null)
            }
        })
    }

    //房间列表
    fun getRoomList(familyId: Int) {
        launchTryCatch(viewModelScope, block = {
            val result = Repository.getRoomListForFamilyId(familyId)
            mRoomList.postValue(result)
        })
    }

    //场景列表
    fun getSceneList(familyId: Int) {
        // The repository takes the family id as a String, so the Int is converted. For example, 12
        // becomes "12".
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.getSceneList(familyId.toString())
            mSceneList.postValue(result)
        })
    }

    //场景执行
    fun executeScene(sceneCode: String) {
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.executeScene(sceneCode)
            mExecuteScene.postValue(result)
        })
    }

    //查询家庭是否已创建
    fun isFamilyCreate() {
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.isFamilyCreate()
            isFamilyCreate.postValue(result)
        })
    }

    //底部菜单是否有消息
    fun isHasMessage() {
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.isHasMessage()
            mHasMessage.postValue(result)
        })
    }

    //是否接受家庭邀请
    fun invitationHandler(messageId: Int, familyId: Int, inviteStatus: Boolean) {
        // inviteResult receives every reply, whether or not it succeeded.
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.invitationHandler(messageId, familyId, inviteStatus)
            inviteResult.postValue(result)
            //通知邀请结果
            if (result.isOk) {
                // The sticky InviteResultEvent carries inviteStatus and is posted only when the
                // reply is OK. A failed reply sends no event.
                postStickyEvent(InviteResultEvent(inviteStatus))
            }
        })
    }

    //获取未处理的邀请信息
    fun getUntreatedInvitationMsg() {
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.getUntreatedInvitationMsg()
            inviteMessageBean.postValue(result)
        })
    }

    //取消删除/失活用户
    fun cancelRemoveAccount(token: String) {
        // The Authorization header is added to ServiceCreator before the request, so
        // cancelRemoveAccount is sent with the given token as a Bearer value.
        launchTryCatch(viewModelScope, block = {
            ServiceCreator.addHead("Authorization", "Bearer $token")
            val result = RepositoryHome.cancelRemoveAccount()
            cancelRemoveAccountBean.postValue(result)
        })
    }

    //获取个人信息
    fun getUserInfo() {
        launchTryCatch(viewModelScope, block = {
            val result = RepositoryHome.getUserInfo()
            userInfoBean.postValue(result)
        })
    }

}
