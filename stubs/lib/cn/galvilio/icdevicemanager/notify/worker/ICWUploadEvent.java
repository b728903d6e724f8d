// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): events a worker reports to the manager.
package cn.galvilio.icdevicemanager.notify.worker;

public class ICWUploadEvent {
    public enum ICWUploadEventType {
        ICWUploadEventTypeConnected,
        ICWUploadEventTypeDisConnected,
        ICWUploadEventTypeUploadData
    }
}
