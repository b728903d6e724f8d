/*
 * Sets RealTimeActivity.type from the int extra "type" during ARouter injection. When the extra is
 * absent, the field keeps its current value, which is 0.
 */
package com.cylezo.device.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RealTimeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RealTimeActivity substitute = (RealTimeActivity)target;
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    }
}
