/*
 * Copies the familyId intent extra into the InvitationActivity passed to inject, keeping the
 * field's current value when the extra is absent.
 */
package com.rentevia.family_group.mvvm.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InvitationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other object type makes this cast throw ClassCastException.
        val substitute = `object` as InvitationActivity

        //获取familyId的值
        substitute.familyId =
            substitute.intent.getIntExtra("familyId", substitute.familyId)
    }
}
