/*
 * Fetches one family's detail through Repository, using launchTryCatch in viewModelScope, and
 * posts it to familyDetail for the screen to observe.
 */
package com.rentevia.family_group.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch

class VMFamilyMember : BaseViewModel() {
    val familyDetail: MutableLiveData<FamilyDetailBean> = MutableLiveData<FamilyDetailBean>()

    fun getFamilyDetail(familyId: String) {
        launchTryCatch(viewModelScope) {
            val familyDetail = Repository.getFamilyDetail(familyId)
            // postValue can be called from any thread, and if several posts land before the main
            // thread runs, observers receive only the last.
            this@VMFamilyMember.familyDetail.postValue(familyDetail)
        }
    }

}
