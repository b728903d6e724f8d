/*
 * Fetches a token for the given device code through RepositorySnorePillow inside viewModelScope
 * and publishes the outcome on tokenBean for observers.
 */
package com.cylezo.snore_pillow.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.snore_pillow.bean.TokenBean
import com.cylezo.snore_pillow.mvvm.repository.RepositorySnorePillow

class VMConfigDeviceWifiStep3 : BaseViewModel() {
    /**
     * Gets the repository's TokenBean when isOk() accepts it, and null otherwise, so observers
     * must expect a null value as well as a token.
     */
    val tokenBean = MutableLiveData<TokenBean>()
    fun getToken(deviceCode: String) {
        viewModelScope.launchTryCatch(
            {
                val token = RepositorySnorePillow.getToken(deviceCode)
                if (token.isOk()) {
                    tokenBean.postValue(token)
                } else {
                    tokenBean.postValue(null)
                }
            }
        )
    }
}
