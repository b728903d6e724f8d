/*
 * Copies launch extras into a DeviceActivity when ARouter injects it. The int extra "type" and the
 * string extra "machineCode" are read, and each keeps the field's current value when the extra is
 * missing.
 */
package com.cylezo.device.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DeviceActivity substitute = (DeviceActivity)target;
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
        // The extras bundle itself may be null when the intent carries no extras, so it is checked
        // before getString. getIntExtra above needs no such check because it returns the default.
        substitute.machineCode = substitute.getIntent().getExtras() == null ? substitute.machineCode : substitute.getIntent().getExtras().getString("machineCode", substitute.machineCode);
    }
}
