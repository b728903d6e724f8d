// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): skips counted within one interval of a jump-rope session.
package cn.galvilio.icdevicemanager.model.data;

public class ICSkipFreqData {
    public int duration;
    public int skip_count;
}
