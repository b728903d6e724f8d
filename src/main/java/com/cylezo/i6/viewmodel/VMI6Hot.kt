/*
 * Runs the program calls on viewModelScope through launchTryCatch and reports the results to the
 * UI. A list request posts the bean to hotModeListBean on success, or shows its message as a toast
 * otherwise. Both execute overloads show the server message whatever the outcome, and neither
 * updates any LiveData.
 */
package com.cylezo.i6.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.i6.bean.HotModeListBean
import com.cylezo.i6.repository.RepositoryI6

class VMI6Hot : ViewModel() {

    private val _hotModeListBean: MutableLiveData<HotModeListBean> = MutableLiveData()
    /**
     * The getter returns the backing MutableLiveData itself, so observers receive every value
     * posted by getHotModeList.
     */
    val hotModeListBean get() = _hotModeListBean

    /**
     * 根据程序类别 查询热敷/按摩 程序集合
     */
    fun getHotModeList(type: String) {
        launchTryCatch(viewModelScope) {
            with(RepositoryI6.getHotModeList(type)) {
                // On a failed status only a toast appears and hotModeListBean keeps its previous
                // value. postValue is used so the update works from whichever thread the coroutine
                // resumes on.
                if (!isOk()) {
                    showToast(message)
                } else hotModeListBean.postValue(this)
            }
        }
    }

    /**
     * 通过程序id执行程序
     */
    fun execute(id: Int,partMacCode: String,type: String) {
        launchTryCatch(viewModelScope) {
            with(RepositoryI6.execute(id,partMacCode,type)) {
                // isOk is not checked, so the message is shown for success and failure alike.
                showToast(message)
            }
        }
    }

    /**
     * 通过程序参数执行程序
     * @param bodyPart 部位，枚举类型：_HOT_COMPRESS_BP_
     * @param temperature 程序温度，单位：度
     * @param duration 程序时间，单位：分钟
     * @param type 热敷/按摩[参数例：HotCompressDeviceConfig]
     */
    fun execute(bodyPart: String,temperature:Int,duration: Int,partMacCode: String,type: String) {
        launchTryCatch(viewModelScope) {
            with(
                RepositoryI6.execute(
                    bodyPart,
                    temperature,
                    duration,
                    partMacCode,
                    type
                )
            ) {
                showToast(message)
            }
        }
    }

}
