/*
 * Each public method passes an OkHttp request body to the matching RepositoryDeviceClaim call in a
 * coroutine on viewModelScope and posts the result to that method's own LiveData. If the
 * repository call throws, postValue is never reached, so that LiveData keeps its previous value.
 */
package com.rentevia.device_claim.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.device_claim.bean.FindFamilyDeviceUserBean
import com.rentevia.device_claim.repository.RepositoryDeviceClaim
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch
import okhttp3.RequestBody

class VMDeviceClaim : BaseViewModel() {
    /**
     * Each field receives only its method's responses, and it holds no value until that method's
     * first successful call.
     */
    val mDeviceUserInfoBean = MutableLiveData<DeviceUserInfoBean>()
    val relieveDeviceUseBean = MutableLiveData<NewBaseBean>()
    val mFindFamilyDeviceUserBean = MutableLiveData<FindFamilyDeviceUserBean>()
    val mBindDeviceUseBean = MutableLiveData<NewBaseBean>()
    val mSwitchLeftRight = MutableLiveData<NewBaseBean>()

    fun getUserForDeviceId(requestBody: RequestBody) {
        viewModelScope.launchTryCatch({
            // postValue hands the value to the main thread from any dispatcher. Two posts made
            // before that thread runs deliver only the later one.
            mDeviceUserInfoBean.postValue(RepositoryDeviceClaim.getUserForDeviceId(requestBody))
        })
    }

    fun relieveDeviceUse(requestBody: RequestBody) {
        viewModelScope.launchTryCatch({
            relieveDeviceUseBean.postValue(RepositoryDeviceClaim.relieveDeviceUse(requestBody))
        })
    }

    fun findListFamilyDeviceUsers(requestBody: RequestBody) {
        viewModelScope.launchTryCatch({
            mFindFamilyDeviceUserBean.postValue(RepositoryDeviceClaim.findListFamilyDeviceUsers(requestBody))

        })
    }


    fun setBindDeviceUse(requestBody: RequestBody) {
        viewModelScope.launchTryCatch({
            mBindDeviceUseBean.postValue(RepositoryDeviceClaim.setBindDeviceUse(requestBody))

        })
    }

    fun switchLeftRight(requestBody: RequestBody) {
        viewModelScope.launchTryCatch({
            mSwitchLeftRight.postValue(RepositoryDeviceClaim.switchLeftRight(requestBody))

        })
    }
}
