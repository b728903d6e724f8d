/*
 * Holds the electric bed screen's state and starts its network calls. Each public method launches
 * a coroutine in viewModelScope through launchTryCatch, awaits one RepositoryElectricBed call and
 * posts the outcome to its own MutableLiveData, which the UI observes. postValue lets results be
 * published from whatever thread the coroutine runs on. Topic, device info, load config, config
 * setup and bed config post null when the response is not ok. Update, upgrade-check and smart
 * awake/anti-snore results are posted as returned.
 */
package com.rentevia.electricbed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.rentevia.electricbed.bean.AwakeAndSnoreConfig
import com.rentevia.electricbed.bean.DeviceInfoBean
import com.rentevia.electricbed.bean.ElectricBedConfigBean
import com.rentevia.electricbed.bean.LoadDeviceConfig
import com.rentevia.electricbed.bean.TopicBean
import com.rentevia.electricbed.repository.RepositoryElectricBed
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager

import okhttp3.RequestBody

class VMElectricBed : BaseViewModel() {
    /**
     * 设备加载项
     */
    val mLoadDeviceConfig = MutableLiveData<LoadDeviceConfig?>()
    /**
     * Set to null on a failed response, so observers must treat null as the error case.
     */
    val mDeviceInfo = MutableLiveData<DeviceInfoBean?>()
    val mTopic= MutableLiveData<TopicBean?>()
    /**
     * 下发配置
     */
    val mConfigSetup = MutableLiveData<LoadDeviceConfig?>()
    /**
     * 链路追踪ID
     */
    val mTraceId = MutableLiveData<String>()
    /**
     * 升级设备
     */
    val mUpdateBean = MutableLiveData<BaseBean?>()
    /**
     * 是否是在升级
     */
    val isNeedUpdate = MutableLiveData<BaseBean>()
    /**
     * 设置智能唤醒与抗打鼾
     */
    val setAwakeAndSnoreBean = MutableLiveData<NewBaseBean?>()
    /**
     * 获取智能唤醒与抗打鼾
     */
    val mAwakeAndSnoreConfig = MutableLiveData<AwakeAndSnoreConfig>()
    /**
     * 获取配置文件
     */
    val mElectricBedConfig = MutableLiveData<ElectricBedConfigBean?>()


    /**
     * 下发配置，并记录请求耗时
     */
    fun configSetup(deviceId: String,requestBody: RequestBody) {
        // The trace ID is posted before the request starts, so observers get it even if the call
        // later fails.
        launchTryCatch(viewModelScope) {
            val  traceId = DeviceAdjustTimeManager.getTraceId()
            mTraceId.postValue(traceId)
            val bean = RepositoryElectricBed.configSetup(traceId,requestBody)
            // This runs only after configSetup returns, so a thrown exception skips the timing
            // record. The same traceId ties the record to the request and the endpoint path.
            DeviceAdjustTimeManager.recordingHttpRequestTime("电动床",deviceId,traceId, "elf/api/electricBed/config/execute")
            // Unlike getTopic or loadConfig, a failure here shows no toast; null is the only error
            // signal.
            if (bean.isOk) {
                mConfigSetup.postValue(bean)
            }else{
                mConfigSetup.postValue(null)
            }
        }
    }

    /**
     * 获取Topic
     */
    fun getTopic(machineCode: String) {
        launchTryCatch(viewModelScope){
            val bean = RepositoryElectricBed.getTopic(machineCode)
            if (bean.isOk){
                mTopic.postValue(bean)
            }else{
                // The server message is toasted before null is posted, so the user sees why the
                // topic is missing.
                showToast(bean.message)
                mTopic.postValue(null)
            }
        }
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(machineCode: String) {
        launchTryCatch(viewModelScope) {
            val bean = RepositoryElectricBed.getDeviceInfo(machineCode)
            if (bean.isOk){
                mDeviceInfo.postValue(bean)
            }else{
                showToast(bean.message)
                mDeviceInfo.postValue(null)
            }
        }
    }



    /**
     * 加载设置
     */
    fun loadConfig(machineCode: String) {
        launchTryCatch (viewModelScope) {
            val bean = RepositoryElectricBed.loadDeviceConfig(machineCode)
            if (bean.isOk){
                mLoadDeviceConfig.postValue(bean)
            }else{
                showToast(bean.message)
                mLoadDeviceConfig.postValue(null)
            }
        }
    }

    /**
     * 更新设备
     */
    fun updateDevice(requestBody: RequestBody) {
        launchTryCatch(viewModelScope) {
            // updateDevice and isNeedUpdate send the same repository request. Only the request
            // body and the target LiveData differ, so observers of one never see the other's
            // result.
            val result = RepositoryElectricBed.deviceUpdate(requestBody)
            mUpdateBean.postValue(result)
        }
    }

    /**
     * 判断是否正在升级
     */
    fun isNeedUpdate(requestBody: RequestBody) {
        launchTryCatch(viewModelScope) {
            val result = RepositoryElectricBed.deviceUpdate(requestBody)
            isNeedUpdate.postValue(result)
        }
    }


    /**
     * 设置智能唤醒与防打鼾
     */
    fun setSmartAwakeAndAntiSnore(requestBody: RequestBody) {
        launchTryCatch(viewModelScope) {
            val result = RepositoryElectricBed.setSmartAwakeAndAntiSnore(requestBody)
            // The result is posted without an isOk check, so observers must inspect the bean
            // themselves.
            setAwakeAndSnoreBean.postValue(result)
        }
    }

    /**
     * 获取智能唤醒与防打鼾
     */
    fun getSmartAwakeAndAntiSnore(code: String) {
        launchTryCatch(viewModelScope) {
            val result = RepositoryElectricBed.getSmartAwakeAndAntiSnore(code)
            // As with the setter, failures are not filtered here. A non-ok config still reaches
            // observers.
            mAwakeAndSnoreConfig.postValue(result)
        }
    }




    /**
     * 获取电动床配置
     */
    fun getElectricBedConfigBean(machineCode: String) {
        launchTryCatch(viewModelScope) {
            val result =RepositoryElectricBed.getElectricBedConfigBean(machineCode)
            // A failed response posts null without a toast, matching configSetup rather than
            // getDeviceInfo.
            if (result.isOk){
                mElectricBedConfig.postValue(result)
            }else{
                mElectricBedConfig.postValue(null)
            }
        }
    }


}
