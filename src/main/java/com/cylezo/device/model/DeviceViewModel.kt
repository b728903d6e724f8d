/*
 * Sets the master device through the Retrofit DeviceApi. Each overload posts true only when the
 * response reports isOk(), and posts false on a non-ok reply or on any error, so observers of
 * setMasterResult get a value for every call. getDevice fetches devices with a fixed key and posts
 * the result to deviceList. The bindDevice field is never written in this class.
 */
package com.cylezo.device.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.device.bean.AddDeviceBean
import com.cylezo.device.bean.UserBindDeviceBean
import com.cylezo.device.net.DeviceApi

class DeviceViewModel :ViewModel(){

    val bindDevice = MutableLiveData<UserBindDeviceBean>()
    val deviceList = MutableLiveData<AddDeviceBean>()

    fun getUserBindDevice() {
    }

    var setMasterResult=MutableLiveData<Boolean>()
    fun getSetMasterDevice(deviceId:Int,partCode:String) {
        RetrofitHelper.getInstance()
            .create(DeviceApi::class.java).saveMasterDevice(deviceId,partCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                    // A reply that arrives but is not ok posts false, the same value an error
                    // posts.
                    if (it.isOk()) {
                        setMasterResult.postValue(true)
                    } else {
                        setMasterResult.postValue(false)
                    }
                }, { setMasterResult.postValue(false) })
    }
    /**
     * Same flow as the overload above without a part code. It calls the single-argument
     * saveMasterDevice.
     */
    fun getSetMasterDevice(deviceId:Int) {
        RetrofitHelper.getInstance()
            .create(DeviceApi::class.java).saveMasterDevice(deviceId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk()) {
                    setMasterResult.postValue(true)
                } else {
                    setMasterResult.postValue(false)
                }
            }, { setMasterResult.postValue(false) })
    }

    fun getDevice() {
        RetrofitHelper.getInstance()
            .create(DeviceApi::class.java).getDevice("elf-addDevice")
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<AddDeviceBean>() {
                // Only the success callback is overridden, so errors are left to the
                // ApiDisposableObserver base class and deviceList keeps its old value.
                override fun onResult(deviceBean: AddDeviceBean) {
                    deviceList.postValue(deviceBean)
                }

            })
    }

}
