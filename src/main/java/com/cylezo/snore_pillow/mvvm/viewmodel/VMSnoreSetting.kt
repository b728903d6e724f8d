/*
 * Renames a device by packing id, machineCode, machineInfoNo and name into a ReqDeviceInfo and
 * turning it into a request body with ServiceCreator.Params2RequestBody. It then sends that body
 * through RepositorySnorePillow.updateDeviceInfo inside viewModelScope and posts the BaseBean
 * reply to baseBean. The WaitDialog is dismissed in both lambdas, and the second one also shows
 * the message it receives as a toast.
 */
package com.cylezo.snore_pillow.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.snore_pillow.bean.ReqDeviceInfo
import com.cylezo.snore_pillow.mvvm.repository.RepositorySnorePillow

class VMSnoreSetting : BaseViewModel() {
    var baseBean = MutableLiveData<BaseBean>()
    fun renameDevice(id: String, machineCode: String, machineInfoNo: String, name: String) {
        // Only id and machineCode go through the constructor, so machineInfoNo and name are set as
        // properties before the body is built.
        val reqDeviceInfo = ReqDeviceInfo(
            id, machineCode
        )
        reqDeviceInfo.machineInfoNo = machineInfoNo
        reqDeviceInfo.name = name
        viewModelScope.launchTryCatch(
            {
                // The id is sent twice, once as the path argument and once inside the serialized
                // body.
                baseBean.postValue(
                    RepositorySnorePillow.updateDeviceInfo(
                        id, ServiceCreator.Params2RequestBody().buildObject(reqDeviceInfo)
                    )
                )
                // Runs only after updateDeviceInfo has returned and its result has been posted.
                WaitDialog.dismiss()
            }, {
                showToast(it.message)
                WaitDialog.dismiss()
            }
        )
    }
}
