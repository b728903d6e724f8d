/*
 * Injector run by ARouter.inject for AddHDDeviceActivity. It casts the target and copies the
 * imagePath and dec string extras from its intent into the matching fields.
 */
package com.rentevia.family_group.mvvm.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter.inject(AddHDDeviceActivity) 的注入器：读取 imagePath、dec 两个参数
 */
class `AddHDDeviceActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val substitute = `object` as AddHDDeviceActivity
        // The elvis keeps the field's current value when the extra is missing.
        substitute.imagePath = substitute.intent.getStringExtra("imagePath") ?: substitute.imagePath
        substitute.dec = substitute.intent.getStringExtra("dec") ?: substitute.dec
    }
}
