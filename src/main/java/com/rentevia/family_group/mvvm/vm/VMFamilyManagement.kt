/*
 * Serves the family-group screens by pairing each repository request with its own MutableLiveData.
 * Each public method starts a coroutine in viewModelScope through launchTryCatch and waits for a
 * Repository call. It then posts the result to the matching LiveData, which the UI observes. The
 * methods share no state and need no call order, and each LiveData keeps only the latest result.
 * viewModelScope cancels pending requests when the ViewModel is cleared.
 */
package com.rentevia.family_group.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.bean.CreateFamilyBean
import com.rentevia.family_group.bean.CurrentFamilyBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.InviteRegisterBean
import com.rentevia.family_group.bean.MemberUserInfoBean
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch

class VMFamilyManagement : BaseViewModel() {

    val familyList = MutableLiveData<FamilyListBean>()
    fun getFamilyList() {
        viewModelScope.launchTryCatch {
            val result= Repository.getFamilyList()
            // postValue can be called from any thread, but if two results are posted before the
            // main thread runs, observers receive only the last one.
            familyList.postValue(result)
        }
    }

    fun switchFamily(){
        viewModelScope.launchTryCatch {

        }
    }

    val mInviteFamilyMember = MutableLiveData<NewBaseBean>()

    /**
     * inviteAffirm defaults to false, so callers that omit it send false to the repository.
     */
    fun inviteFamilyMember(familyId: Int,mobile:String,inviteAffirm:Boolean=false) {
        viewModelScope.launchTryCatch {
            val result= Repository.inviteFamilyMember(familyId,mobile,inviteAffirm)
            mInviteFamilyMember.postValue(result)
        }
    }

    val mCurrentFamilyBean = MutableLiveData<CurrentFamilyBean>()

    val mCreateFamily = MutableLiveData<CreateFamilyBean>()

    fun createFamily(familyName:String) {
        viewModelScope.launchTryCatch {
            val result= Repository.createFamily(familyName)
            mCreateFamily.postValue(result)
        }
    }

    /**
     * This property has the same name as checkVerification(); Kotlin keeps properties and
     * functions apart, so observers use the bare name and callers use parentheses.
     */
    val checkVerification = MutableLiveData<BaseBean>()

    val inviteRegisterBean = MutableLiveData<InviteRegisterBean>()

    /**
     * 拥有账号邀请注册
     */
    fun inviteRegister(mobile:String,inputCode:String,familyId:Int) {
        viewModelScope.launchTryCatch {
            val result= Repository.inviteRegister(mobile,inputCode,familyId)
            inviteRegisterBean.postValue(result)
        }
    }

    fun checkVerification(mobile: String,inputCode:String) {
        viewModelScope.launchTryCatch {
            val result= Repository.checkVerification(mobile,inputCode)
            checkVerification.postValue(result)
        }
    }

    /**
     * Like checkVerification, this name is shared by a property and the method below.
     */
    val getVerification = MutableLiveData<BaseBean>()

    fun getVerification(mobile: String) {
        viewModelScope.launchTryCatch {
            val result= Repository.getVerification(mobile)
            getVerification.postValue(result)
        }
    }

    val edit = MutableLiveData<NewBaseBean>()

    /**
     * sex and birthday default to null, and the repository receives them as null when the caller
     * leaves them out.
     */
    fun editFamilyMember(familyId: String,userId:String,remarks:String,sex:Boolean?=null,birthday:String?=null ) {
        viewModelScope.launchTryCatch {
            val result= Repository.editFamilyMember(familyId,userId,remarks,sex,birthday)
            edit.postValue(result)
        }
    }




    val mMemberUserInfoBean = MutableLiveData<MemberUserInfoBean>()

    fun getFamilyUserInfo(userId: String,familyId: String) {
        viewModelScope.launchTryCatch {
            // The repository gets familyId first and userId second, the reverse of this method's
            // own parameter order.
            val result= Repository.getFamilyUserInfo(familyId,userId)
            mMemberUserInfoBean.postValue(result)
        }
    }

    val delete = MutableLiveData<NewBaseBean>()
    fun deleteUser(familyId: String,userId:String) {
        viewModelScope.launchTryCatch {
            val result= Repository.deleteUser(familyId,userId)
            delete.postValue(result)
        }
    }

}
