/*
 * Runs massage-screen requests in viewModelScope and publishes results as LiveData for the UI.
 * configSetup times the execute request against a trace id, and loadConfig fetches the stored
 * config.
 */
package com.rentevia.electricbed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.electricbed.bean.LoadDeviceConfig
import com.rentevia.electricbed.repository.RepositoryElectricBed
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager
import okhttp3.RequestBody

class VMElectricBedMassage : BaseViewModel() {

    val configSetup = MutableLiveData<BaseBean>()

    fun configSetup(deviceId: String, requestBody: RequestBody) {
        launchTryCatch(viewModelScope) {
            // The trace id is fetched first so the header and the timing record carry the same
            // value. If the request throws, the record and the post are skipped.
            val traceId = DeviceAdjustTimeManager.getTraceId()
            val baseBean = RepositoryElectricBed.configSetup(traceId, requestBody)
            DeviceAdjustTimeManager.recordingHttpRequestTime(
                "电动床",
                deviceId, traceId, "elf/api/electricBed/config/execute"
            )
            configSetup.postValue(baseBean)
        }
    }

    val loadDeviceConfig = MutableLiveData<LoadDeviceConfig>()

    fun loadConfig(machineCode: String) {
        launchTryCatch(viewModelScope) {
            val loadDeviceConfig = RepositoryElectricBed.loadDeviceConfig(machineCode)
            // The qualified this is needed because the local val shadows the LiveData property of
            // the same name.
            this@VMElectricBedMassage.loadDeviceConfig.postValue(loadDeviceConfig)
        }
    }
}
