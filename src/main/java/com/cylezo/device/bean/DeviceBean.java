/*
 * Read-only device name: no setter exists, so only reflective mapping can fill it.
 */
package com.cylezo.device.bean;

/**
 * 设备列表中的一个设备，列表项只显示其名称。
 */
public class DeviceBean {
    private String name;

    public String getName() {
        return name;
    }
}
