/*
 * Declares the device-claim calls as Retrofit suspend functions, each a POST under
 * /elf/V2.1/device/ that sends a caller-built RequestBody as the raw body.
 */
package com.rentevia.device_claim.net

import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.device_claim.bean.FindFamilyDeviceUserBean
import com.cylezo.rentevia_common.base.NewBaseBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceClaimAPI {

    /**
     * 设置设备绑定用户
     */
    @POST("/elf/V2.1/device/bindDeviceUse")
    suspend fun setBindDeviceUse(@Body requestBody: RequestBody): NewBaseBean

    /**
     * The write calls return the generic NewBaseBean, while this lookup and the family-user list
     * return their own bean types.
     */
    @POST("/elf/V2.1/device/getDeviceUseInfo")
    suspend fun getUserForDeviceId(@Body requestBody: RequestBody): DeviceUserInfoBean

    @POST("/elf/V2.1/device/leftRightSwitch")
    suspend fun switchLeftRight(@Body requestBody: RequestBody): NewBaseBean

    /**
     * 解除设备使用人绑定关系
     */
    @POST("/elf/V2.1/device/relieveDeviceUse")
    suspend fun relieveDeviceUse(@Body requestBody: RequestBody): NewBaseBean

    @POST("/elf/V2.1/device/findListFamilyDeviceUsers")
    suspend fun findListFamilyDeviceUsers(@Body requestBody: RequestBody): FindFamilyDeviceUserBean
}
