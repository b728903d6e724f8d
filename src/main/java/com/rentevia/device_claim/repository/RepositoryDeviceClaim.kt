/*
 * Wraps DeviceClaimAPI in a singleton with one suspend function per endpoint, each passing the
 * RequestBody straight through and returning the parsed response. No error handling or mapping
 * happens here, so network and parsing failures reach the calling coroutine.
 */
package com.rentevia.device_claim.repository

import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.device_claim.bean.FindFamilyDeviceUserBean
import com.rentevia.device_claim.net.DeviceClaimAPI
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.net.ServiceCreator
import okhttp3.RequestBody

object RepositoryDeviceClaim {
    /**
     * Every call asks ServiceCreator.retrofit to create the DeviceClaimAPI proxy again instead of
     * keeping one in a field.
     */
    suspend fun setBindDeviceUse(requestBody: RequestBody): NewBaseBean =
        ServiceCreator.retrofit.create(DeviceClaimAPI::class.java).setBindDeviceUse(requestBody)

    suspend fun getUserForDeviceId(requestBody: RequestBody): DeviceUserInfoBean =
        ServiceCreator.retrofit.create(DeviceClaimAPI::class.java).getUserForDeviceId(requestBody)

    suspend fun switchLeftRight(requestBody: RequestBody): NewBaseBean =
        ServiceCreator.retrofit.create(DeviceClaimAPI::class.java).switchLeftRight(requestBody)

    suspend fun relieveDeviceUse(requestBody: RequestBody): NewBaseBean =
        ServiceCreator.retrofit.create(DeviceClaimAPI::class.java).relieveDeviceUse(requestBody)

    suspend fun findListFamilyDeviceUsers(requestBody: RequestBody): FindFamilyDeviceUserBean =
        ServiceCreator.retrofit.create(DeviceClaimAPI::class.java).findListFamilyDeviceUsers(requestBody)



}
