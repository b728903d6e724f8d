/*
 * Holds the bindable-device catalog that BindDataSDK.getDeviceList returns: device types, brands,
 * products and hot products.
 */
package com.calsalio.bind.bean.device;

import java.io.Serializable;
import java.util.List;

/**
 * 可绑定设备目录：大类、品牌、产品与热门产品。
 */
public class DevAllBean implements Serializable {
    private List<DevTypeIdBean> deviceTypes;
    private List<DevBrandBean> brands;
    private List<DevProductBean> products;
    private List<DevHotProductBean> hotProducts;
}
