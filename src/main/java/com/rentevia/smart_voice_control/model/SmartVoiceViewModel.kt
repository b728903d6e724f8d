/*
 * Exposes one smart-voice device's saved songs, saved texts and details to observers, and saves
 * words, music and a new device name through Repository. Each method starts a coroutine with
 * launchTryCatch and hands the Repository result to a MutableLiveData through postValue. The
 * exception is updateDeviceName, which runs on mainScope and reports success with an EventBus
 * event rather than LiveData.
 */
package com.rentevia.smart_voice_control.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.smart_voice_control.bean.DeviceDetailBean
import com.rentevia.smart_voice_control.bean.SmartVoiceTotalBean
import com.rentevia.smart_voice_control.repository.Repository
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.mainScope
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.event.eventbus.RefreshDeviceEvent
import org.greenrobot.eventbus.EventBus

class SmartVoiceViewModel : BaseViewModel() {
    /**
     * mMainList and mTextList carry the same bean type; only the type argument passed to
     * Repository.fileFileList decides which one is filled.
     */
    val mMainList = MutableLiveData<SmartVoiceTotalBean>()
    val mTextList = MutableLiveData<SmartVoiceTotalBean>()
    val saveWord = MutableLiveData<BaseBean>()
    val deviceDetailBean = MutableLiveData<DeviceDetailBean>()
    val saveMusic = MutableLiveData<BaseBean>()
    val songsIdLiveData = MutableLiveData<String>()

    //获取已保存的歌
    fun getMusicList(deviceId: String) {
        viewModelScope.launchTryCatch {
            // Type "1" is the only difference from getTextList, which passes "2".
            val result = Repository.fileFileList(deviceId, "1")
            mMainList.postValue(result)
        }
    }

    //获取已保存的文字
    fun getTextList(deviceId: String) {
        viewModelScope.launchTryCatch {
            val result = Repository.fileFileList(deviceId, "2")
            mTextList.postValue(result)
        }
    }

    //保存文字内容
    fun saveWord(machineCode: String, name: String, wordContent: String, id: String = "") {
        viewModelScope.launchTryCatch {
            val result = Repository.saveWord(machineCode, name, wordContent, id)
            saveWord.postValue(result)
        }
    }

    //获取设备信息
    fun getDeviceDetail(deviceId: String) {
        viewModelScope.launchTryCatch {
            val result = Repository.getDeviceDetail(deviceId)
            deviceDetailBean.postValue(result)
        }
    }

    //更新设备信息
    fun updateDeviceName(deviceId: String, machineCode: String, deviceName: String) {
        // toInt() runs before the coroutine starts, so a non-numeric deviceId throws here, outside
        // launchTryCatch.
        val deviceInfo = DeviceInfo(deviceId.toInt(), machineCode)
        deviceInfo.name = deviceName
        deviceInfo.machineInfoNo = "mjext-smart-voice-control"
        mainScope.launchTryCatch {
            val req = ServiceCreator.Params2RequestBody().buildObject(deviceInfo)
            val result = Repository.updateDeviceName(deviceId, req)
            // Success broadcasts RefreshDeviceEvent(true) to EventBus subscribers; the WaitDialog
            // is dismissed only on the failure branch.
            if (result.isOk) {
                EventBus.getDefault().post(RefreshDeviceEvent(true))
            } else {
                WaitDialog.dismiss()
            }
        }
    }

    /*
   *  保存音乐
   * */
    fun saveMusic(duration: String, deviceCode: String, wordContent: String, name: String, songId: String) {
        viewModelScope.launchTryCatch {
            val result = Repository.saveMusic(duration, deviceCode, wordContent, name)
            // The result is posted before the check, so observers also see failed saves.
            saveMusic.postValue(result)
            if (result.isOk) {
                // songId is never sent to the Repository; it is echoed here only after a
                // successful save.
                songsIdLiveData.postValue(songId)
            }
        }
    }
}
