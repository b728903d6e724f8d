// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): a jump-rope reading.
package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.List;

public class ICSkipData implements Cloneable {
    public int time;
    public ICConstant.ICSkipMode mode;
    public int setting;
    public int elapsed_time;
    public int skip_count;
    public boolean isStabilized;
    public List<ICSkipFreqData> freqs;
    public int avg_freq;
    public int fastest_freq;

    @Override
    public ICSkipData clone() {
        try {
            ICSkipData copy = (ICSkipData) super.clone();
            if (freqs != null) {
                copy.freqs = new ArrayList<>(freqs);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
