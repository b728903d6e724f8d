/*
 * Wraps the three QR-code login calls of CommonAPI. Each call creates a service proxy from
 * ServiceCreator.getRetrofit() and suspends until the parsed NewBaseBean arrives.
 */
package com.cylezo.common.qcode

import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.net.ServiceCreator
import okhttp3.RequestBody

object ComminNet {
    //二维码登录
    suspend fun postUUID(requestBody: RequestBody): NewBaseBean {
        return ServiceCreator.getRetrofit().create(CommonAPI::class.java).postUUID(requestBody)
    }

    suspend fun authorizeLogin(requestBody: RequestBody): NewBaseBean {
        return ServiceCreator.getRetrofit().create(CommonAPI::class.java).authorizeLogin(requestBody)
    }

    suspend fun cancelAuthorizeLogin(requestBody: RequestBody): NewBaseBean {
        return ServiceCreator.getRetrofit().create(CommonAPI::class.java).cancelAuthorizeLogin(requestBody)
    }
}
