/*
 * Runs two repository calls in viewModelScope through launchTryCatch, so they are cancelled when
 * the ViewModel is cleared. Results from editAuthority are published on edit and room lists on
 * room.
 */
package com.rentevia.family_group.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.bean.RoomBean
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch

class VMEditAuthority  : BaseViewModel(){
    val edit : MutableLiveData<NewBaseBean> = MutableLiveData()
    val room : MutableLiveData<RoomBean> = MutableLiveData()
    fun editAuthority(familyId: String, toUserId: String, roleType: String,roomIdList :List<String> ?= null){
        launchTryCatch(viewModelScope){
            val bean = Repository.editAuthority(familyId,toUserId,roleType,roomIdList)
            // postValue works from a thread other than the main one. If several results arrive
            // before the main thread runs, observers may see only the last.
            edit.postValue(bean)
        }
    }

    fun getRoomList(familyId: String, userId: String){
        launchTryCatch(viewModelScope){
            val bean = Repository.getRoomList(familyId,userId)
            room.postValue(bean)
        }
    }
}
