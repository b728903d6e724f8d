// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): how a worker's device talks (connection or advertising only).
package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICScanDeviceInfo {
    public ICConstant.ICDeviceCommunicationType communication_type =
            ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
}
