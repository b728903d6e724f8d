/*
 * Forwards each bedside request to BedsideApi, one suspend function per endpoint, and returns the
 * parsed bean unchanged. Each call builds a new service proxy from the shared
 * ServiceCreator.retrofit instance, so this object keeps no state of its own. Errors raised by
 * Retrofit, such as an HttpException for a non-2xx reply, pass straight to the caller.
 */
package com.rentevia.smart_bedside.repository

import com.rentevia.smart_bedside.bean.DeviceInfoBean
import com.rentevia.smart_bedside.bean.LoadConfigBean
import com.rentevia.smart_bedside.bean.TopicBean
import com.rentevia.smart_bedside.net.BedsideApi
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.net.ServiceCreator

import okhttp3.RequestBody

object RepositoryBedside {

    //设置配置
    suspend fun configSetup(requestBody: RequestBody): BaseBean {
        return ServiceCreator.retrofit.create(BedsideApi::class.java).configSetup(requestBody)
    }

    //加载配置
    suspend fun loadConfig(machineCode: String): LoadConfigBean {
        return ServiceCreator.retrofit.create(BedsideApi::class.java).loadConfig(machineCode)
    }

    //同步配置
    suspend fun updateDevice(machineCode: String): BaseBean {
        // Passes execute as true explicitly, which is the same value as the interface default.
        return ServiceCreator.retrofit.create(BedsideApi::class.java).updateDevice(machineCode, true)
    }

    //获取床头屏信息
    suspend fun getDeviceInfo(machineCode: String): DeviceInfoBean {
        // The machine code fills the idOrCode path segment, so the device is looked up by code
        // here.
        return ServiceCreator.retrofit.create(BedsideApi::class.java).getDeviceInfo(machineCode)
    }

    //获取床头屏订阅的主题
    suspend fun getTopic(machineCode: String): TopicBean {
        return ServiceCreator.retrofit.create(BedsideApi::class.java).getTopic(machineCode)
    }

    //解绑
    suspend fun unBindDevice(machineCode: String): BaseBean {
        // The machine code fills the idOrMac path segment of the V2.1 delete endpoint.
        return ServiceCreator.retrofit.create(BedsideApi::class.java).unBindDevice(machineCode)
    }

    //修改设备名称
    suspend fun updateDeviceName(deviceId: Int, requestBody: RequestBody): BaseBean {
        return ServiceCreator.retrofit.create(BedsideApi::class.java).updateDeviceName(deviceId, requestBody)
    }
}
