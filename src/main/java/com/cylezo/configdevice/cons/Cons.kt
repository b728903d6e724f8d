/*
 * Process-wide singleton holding the current device type, initially DeviceType.OTHER.
 */
package com.cylezo.configdevice.cons

/**
 * 配网流程中共享的设备类型：配网入口（ConfigWifiActivity、ScanWifiListActivity、ScanBleDeviceActivity ...）写入，
 * 之后的页面和配网帮助类读取。
 */
object Cons {
    var deviceType: DeviceType = DeviceType.OTHER
}
