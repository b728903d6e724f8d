/*
 * Sets DeviceListActivity.isAddDevice from the boolean extra "isAddDevice" when ARouter injects
 * the activity. If the extra is absent, the field keeps its current value, which is false.
 */
package com.cylezo.device.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DeviceListActivity substitute = (DeviceListActivity)target;
        substitute.isAddDevice = substitute.getIntent().getBooleanExtra("isAddDevice", substitute.isAddDevice);
    }
}
