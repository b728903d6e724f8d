// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): the SDK's enums and the add-device callback.
package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

public class ICConstant {
    public enum ICBleState {
        ICBleStateUnsupported,
        ICBleStatePoweredOff,
        ICBleStatePoweredOn
    }

    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,
        ICDeviceConnectStateDisconnected
    }

    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeConnect,
        ICDeviceCommunicationTypeBroadcast
    }

    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess,
        ICAddDeviceCallBackCodeFailed
    }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeFunctionIsNotSupport
    }

    /** In the order of the device's mode numbers 1, 2, 3. */
    public enum ICSkipMode {
        ICSkipModeFreedom,
        ICSkipModeTiming,
        ICSkipModeCount
    }

    /** Reported by devices whose readings no code here decodes: no values. */
    public enum ICKitchenScaleUnit {
    }

    public enum ICMeasureStep {
    }

    public enum ICRulerMeasureMode {
    }

    public enum ICRulerUnit {
    }

    public enum ICWeightUnit {
    }

    public interface ICAddDeviceCallBack {
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }
}
