/*
 * Runs family-name and member-remark updates in viewModelScope through launchTryCatch and
 * publishes both results on the single edit LiveData, so an observer cannot tell which call a
 * value came from.
 */
package com.rentevia.family_group.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch

class VMEditName  : BaseViewModel(){
    val edit : MutableLiveData<NewBaseBean> = MutableLiveData()
    fun editFamily(familyId: String, familyName: String){
        launchTryCatch(viewModelScope){
            val bean = Repository.editFamily(familyId,familyName)
            edit.postValue(bean)
        }
    }

    fun editFamilyMember(familyId: String, userId: String, remarks: String){
        launchTryCatch(viewModelScope){
            // Only remarks are passed, so sex and birthday reach the repository as null.
            val bean = Repository.editFamilyMember(familyId,userId,remarks)
            edit.postValue(bean)
        }
    }
}
