/*
 * Fills BindDeviceFragment's mac, bleName, deviceName and machineInfoNo fields from the fragment's
 * arguments Bundle when ARouter injects into it.
 */
package com.cylezo.device.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindDeviceFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindDeviceFragment substitute = (BindDeviceFragment)target;
    // Bundle.getString(key, default) returns the current field value when the key is missing or
    // maps to null, so an absent argument leaves the field unchanged.
    substitute.mac = substitute.getArguments().getString("mac", substitute.mac);
    substitute.bleName = substitute.getArguments().getString("bleName", substitute.bleName);
    substitute.deviceName = substitute.getArguments().getString("deviceName", substitute.deviceName);
    substitute.machineInfoNo = substitute.getArguments().getString("machineInfoNo", substitute.machineInfoNo);
  }
}
