// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): a worker's delayed task; no caller here schedules one.
package cn.galvilio.icdevicemanager.common;

public class ICTimer {
    /** Nothing is ever scheduled on it here, so there is nothing to cancel. */
    public void stop() {
    }
}
