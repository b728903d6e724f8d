/*
 * Injects route arguments into NewT10MainFragment. deviceMac, machineCode, deviceId and
 * deviceHelpUrl are each read from the fragment's arguments, falling back to the field's current
 * value when the key is absent. A fragment without arguments throws on !!.
 */
package com.cylezo.device.t10Mattress.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name when injecting the fragment's arguments
class `NewT10MainFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NewT10MainFragment
        substitute.deviceMac = substitute.arguments!!.getString("deviceMac", substitute.deviceMac)
        substitute.machineCode = substitute.arguments!!.getString("machineCode", substitute.machineCode)
        substitute.deviceId = substitute.arguments!!.getInt("deviceId", substitute.deviceId)
        substitute.deviceHelpUrl = substitute.arguments!!.getString("deviceHelpUrl", substitute.deviceHelpUrl)
    }
}
