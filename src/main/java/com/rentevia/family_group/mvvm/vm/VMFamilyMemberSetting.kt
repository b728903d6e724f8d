/*
 * Removes a user from a family through Repository, using launchTryCatch in viewModelScope so the
 * call stops when the ViewModel is cleared.
 */
package com.rentevia.family_group.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch

class VMFamilyMemberSetting : BaseViewModel() {
    val delete: MutableLiveData<NewBaseBean> = MutableLiveData<NewBaseBean>()

    fun deleteUser(familyId: String, userId: String) {
        launchTryCatch(viewModelScope) {
            val deleteUser= Repository.deleteUser(familyId, userId)
            // The whole NewBaseBean is posted to delete, so the observer must read the outcome of
            // the removal from it.
            delete.postValue(deleteUser)
        }
    }

}
