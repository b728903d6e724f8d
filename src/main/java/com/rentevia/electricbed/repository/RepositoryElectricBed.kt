/*
 * Wraps each ElectricBedsApi call in a suspend function so view models reach the backend without
 * touching Retrofit. Each method asks ServiceCreator.retrofit for a new ElectricBedsApi proxy,
 * forwards its arguments unchanged and returns the parsed bean. No errors are caught here, so a
 * failed request surfaces as an exception in the coroutine that called in.
 */
package com.rentevia.electricbed.repository

import com.rentevia.electricbed.bean.AwakeAndSnoreConfig
import com.rentevia.electricbed.bean.DeviceInfoBean
import com.rentevia.electricbed.bean.ElectricBedConfigBean
import com.rentevia.electricbed.bean.LoadDeviceConfig
import com.rentevia.electricbed.bean.TopicBean
import com.rentevia.electricbed.net.ElectricBedsApi
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.net.ServiceCreator
import okhttp3.RequestBody

object RepositoryElectricBed {
    /**
     * The machine code fills the endpoint's idOrMac path segment, so the DELETE addresses the
     * device by that code.
     */
    suspend fun unBindDevice(
        machineCode: String
    ): BaseBean {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java)
            .unBindDevice(machineCode)
    }

    /**
     * Sends the machine code as the code query parameter of the load endpoint.
     */
    suspend fun loadDeviceConfig(machineCode: String): LoadDeviceConfig {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java).loadConfig(machineCode)
    }

    suspend fun configSetup(traceId: String, requestBody: RequestBody): LoadDeviceConfig {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java)
            .configSetup(traceId, requestBody)
    }

    suspend fun getDeviceInfo(machineCode: String): DeviceInfoBean {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java).getDeviceInfo(machineCode)
    }

    suspend fun getTopic(machineCode: String): TopicBean {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java).getTopic(machineCode)
    }

    suspend fun updateDeviceName(deviceId: Int, requestBody: RequestBody): BaseBean {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java)
            .updateDeviceName(deviceId, requestBody)

    }
    /**
     * Named deviceUpdate here but forwards to the upgrade endpoint through updateDevice.
     */
    suspend fun deviceUpdate(requestBody: RequestBody): BaseBean {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java)
            .updateDevice(requestBody)

    }
    suspend fun setSmartAwakeAndAntiSnore(requestBody: RequestBody): NewBaseBean {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java)
            .setSmartAwakeAndAntiSnore(requestBody)
    }
    /**
     * The code argument becomes the code query parameter, while the matching setter posts its
     * settings in the request body instead.
     */
    suspend fun getSmartAwakeAndAntiSnore( code: String): AwakeAndSnoreConfig {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java)
            .getSmartAwakeAndAntiSnore(code)
    }
    suspend fun getElectricBedConfigBean( machineCode: String): ElectricBedConfigBean {
        return ServiceCreator.retrofit.create(ElectricBedsApi::class.java)
            .getElectricBedConfigBean(machineCode)
    }
}
