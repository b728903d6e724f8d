/*
 * Loads a family's detail and the family list, and deletes or quits a family. Each method runs one
 * Repository call with launchTryCatch in viewModelScope, so the work stops when the ViewModel is
 * cleared. Each result is posted to its own LiveData field for the screen to observe, and the
 * three calls share no other state and need no set order.
 */
package com.rentevia.family_group.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch

class VMFamilyDetail : BaseViewModel(){

    val familyList: MutableLiveData<FamilyListBean> = MutableLiveData<FamilyListBean>()
    val familyDetail: MutableLiveData<FamilyDetailBean> = MutableLiveData<FamilyDetailBean>()
    val deleteOrQuitFamily: MutableLiveData<NewBaseBean> = MutableLiveData<NewBaseBean>()

    fun deleteOrQuitFamily(familyId: String) {
        launchTryCatch(viewModelScope) {
            val deleteOrQuitFamily = Repository.deleteOrQuitFamily(familyId)
            // The local val shadows this property of the same name, so the qualified
            // this@VMFamilyDetail is needed to reach the LiveData.
            this@VMFamilyDetail.deleteOrQuitFamily.postValue(deleteOrQuitFamily)
        }
    }

    fun getFamilyDetail(familyId: String) {
        launchTryCatch(viewModelScope) {
            val familyDetail = Repository.getFamilyDetail(familyId)
            this@VMFamilyDetail.familyDetail.postValue(familyDetail)
        }
    }

    fun loadFamilyList() {
        launchTryCatch(viewModelScope) {
            val familyList = Repository.getFamilyList()
            this@VMFamilyDetail.familyList.postValue(familyList)
        }
    }

}
