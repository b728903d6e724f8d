/*
 * Runs bedside requests in viewModelScope through launchTryCatch and publishes the results as
 * LiveData for the UI to observe. A successful reply posts the response bean and a non-ok reply
 * posts null, so observers must treat null as failure. Loading configuration also splits the
 * returned part list into left and right slots by part code. Every update uses postValue, so
 * values reach observers later on the main thread, and only the last value posted before delivery
 * is seen.
 */
package com.rentevia.smart_bedside.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.rentevia.smart_bedside.bean.DeviceInfoBean
import com.rentevia.smart_bedside.bean.LoadConfigBean
import com.rentevia.smart_bedside.bean.TopicBean
import com.rentevia.smart_bedside.repository.RepositoryBedside
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.showToast

import okhttp3.RequestBody

class VMBedside : BaseViewModel() {
    /**
     * configSetup posts the same outcome both here and to requestRightConfigSetupBean, so left and
     * right observers each receive it.
     */
    val requestLeftConfigSetupBean = MutableLiveData<BaseBean?>()

    val requestRightConfigSetupBean = MutableLiveData<BaseBean?>()

    val requestLoadConfigBean = MutableLiveData<LoadConfigBean?>()

    /**
     * These hold the latest part from loadConfig whose part code does or does not contain "left";
     * any part without "left" goes to the right slot.
     */
    val leftLoadConfigBean = MutableLiveData<LoadConfigBean.ObjBean?>()

    val rightLoadConfigBean = MutableLiveData<LoadConfigBean.ObjBean?>()

    val mDeviceInfo = MutableLiveData<DeviceInfoBean?>()

    val mTopic = MutableLiveData<TopicBean?>()

    //修改设备名称
    fun updateDeviceName(deviceId: Int, requestBody: RequestBody) {

    }

    //配置设置
    fun configSetup(requestBody: RequestBody) {
        launchTryCatch(viewModelScope, {
            val requestBean = RepositoryBedside.configSetup(requestBody)
            if (requestBean.isOk()) {
                //返回成功
                requestLeftConfigSetupBean.postValue(requestBean)
                requestRightConfigSetupBean.postValue(requestBean)
            } else {
                //返回失败
                requestLeftConfigSetupBean.postValue(null)
                requestRightConfigSetupBean.postValue(null)
            }
        }, {
            requestLeftConfigSetupBean.postValue(null)
            requestRightConfigSetupBean.postValue(null)
        })
    }

    //配置加载
    fun loadConfig(machineCode: String) {
        // No second block is passed here, unlike configSetup, so this code does not clear these
        // LiveData when an error is thrown.
        launchTryCatch(viewModelScope, {
            val requestBean = RepositoryBedside.loadConfig(machineCode)
            if (requestBean.isOk()) {
                //返回成功
                requestLoadConfigBean.postValue(requestBean)
                // A null or empty obj posts nothing to the part slots, so they keep their earlier
                // values. If two parts both contain "left", the later postValue wins, so each slot
                // ends up with the last matching part.
                if (requestBean.obj != null && requestBean.obj.isNotEmpty()) {
                    requestBean.obj.forEach {
                        // The match is case-sensitive, so a code such as "LEFT_1" goes to the
                        // right slot.
                        if (it.machineEntityPartCode.contains("left")) {
                            leftLoadConfigBean.postValue(it)
                        } else {
                            rightLoadConfigBean.postValue(it)
                        }
                    }
                }
            } else {
                //返回失败
                leftLoadConfigBean.postValue(null)
                rightLoadConfigBean.postValue(null)
                requestLoadConfigBean.postValue(null)
            }
        })
    }

    //获取设备详情
    fun getDeviceInfo(machineCode: String) {
        launchTryCatch(viewModelScope, {
            val requestBean = RepositoryBedside.getDeviceInfo(machineCode)
            if (requestBean.isOk()) {
                //返回成功
                mDeviceInfo.postValue(requestBean)
            } else {
                //返回失败
                mDeviceInfo.postValue(null)
            }
        })
    }

    //获取设备订阅的主题
    fun getTopic(machineCode: String) {
        launchTryCatch(viewModelScope, {
            val requestBean = RepositoryBedside.getTopic(machineCode)
            if (requestBean.isOk()) {
                //返回成功
                mTopic.postValue(requestBean)
            } else {
                //返回失败
                showToast(requestBean.message)
                mTopic.postValue(null)
            }
        })
    }
}
