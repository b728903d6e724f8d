/*
 * Copies route arguments from T10Fragment's arguments Bundle into its fields when ARouter.inject
 * is called on the fragment. Each lookup passes the field's current value as the default, so
 * absent keys leave fields unchanged. The arguments Bundle must be non-null, and the serialization
 * service is fetched but these fields don't use it.
 */
package com.cylezo.device.t10Mattress.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route arguments into [T10Fragment].
 */
class `T10Fragment$$ARouter$$Autowired` : ISyringe {
private var serializationService: SerializationService? = null
override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as T10Fragment
    substitute.deviceMac = substitute.arguments!!.getString("deviceMac", substitute.deviceMac)
    substitute.machineCode = substitute.arguments!!.getString("machineCode", substitute.machineCode)
    substitute.deviceId = substitute.arguments!!.getInt("deviceId", substitute.deviceId)
    substitute.deviceHelpUrl =
        substitute.arguments!!.getString("deviceHelpUrl", substitute.deviceHelpUrl)
}
}
