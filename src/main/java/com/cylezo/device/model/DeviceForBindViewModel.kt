/*
 * Loads the devices bound to the family id kept in shared preferences and posts them to
 * bindDevice. A load error is only printed, so observers receive nothing. Both getSetMasterDevice
 * overloads send a form POST to the save-master endpoint and parse the body with fastjson. They
 * post true to setMasterResult when its "code" is "OK" and false otherwise.
 */
package com.cylezo.device.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.device.bean.NewUserBindDeviceBean1
import com.cylezo.device.net.DeviceApi

class DeviceForBindViewModel :ViewModel(){
    var setMasterResult = MutableLiveData<Boolean>()
    @JvmField
    var bindDevice=MutableLiveData<NewUserBindDeviceBean1>()
    fun getUserBindDevice() {
        RetrofitHelper.getInstance()
            .create(DeviceApi::class.java).getUserBindDevice(getIntBySp("FAMILY_ID"))
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                    {
                        // postValue works from any thread and hands the value to observers on the
                        // main thread.
                        bindDevice.postValue(it)
                    },
                    {
                        it.printStackTrace()
                    }
                )
    }

    fun getSetMasterDevice(deviceId:Int,partCode:String?) {
        OkGo.post<String>(NetManager.getServerIp() + NetManager.SAVE_MASTER_DEVICE)
            .params("machineEntityId", deviceId)
            .params("machineEntityPartCode",partCode)
            .execute(object : JsonCallback<String>() {
                // Only the success callback is overridden here, so a request that fails this way
                // posts nothing to setMasterResult.
                override fun onSuccess(response: Response<String>?) {
                    super.onSuccess(response)
                        val jsonObject = JSON.parseObject(response?.body())
                        // A missing "code" key gives null, which falls to else and posts false, as
                        // does any other string such as "FAIL".
                        when (jsonObject.getString("code")) {
                            "OK" -> setMasterResult.postValue(true)
                            else -> setMasterResult.postValue(false)
                        }

                }
            })
    }
    /**
     * Same flow as the overload above, minus the part-code parameter.
     */
    fun getSetMasterDevice(deviceId:Int) {
        OkGo.post<String>(NetManager.getServerIp() + NetManager.SAVE_MASTER_DEVICE)
            .params("machineEntityId", deviceId)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>?) {
                    super.onSuccess(response)

                        val jsonObject = JSON.parseObject(response?.body())
                        when (jsonObject.getString("code")) {
                            "OK" -> setMasterResult.postValue(true)
                            else -> setMasterResult.postValue(false)
                        }

                }
            })

    }

}
