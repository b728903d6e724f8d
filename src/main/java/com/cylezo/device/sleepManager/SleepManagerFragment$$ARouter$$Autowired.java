/*
 * Copies the deviceMac, deviceId and deviceHelpUrl arguments of a SleepManagerFragment into its
 * fields when ARouter injects it. Each getString or getInt call passes the field's current value
 * as the default, so a key missing from the arguments leaves that field unchanged.
 */
package com.cylezo.device.sleepManager;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SleepManagerFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SleepManagerFragment substitute = (SleepManagerFragment)target;
    substitute.deviceMac = substitute.getArguments().getString("deviceMac", substitute.deviceMac);
    substitute.deviceId = substitute.getArguments().getInt("deviceId", substitute.deviceId);
    substitute.deviceHelpUrl = substitute.getArguments().getString("deviceHelpUrl", substitute.deviceHelpUrl);
  }
}
