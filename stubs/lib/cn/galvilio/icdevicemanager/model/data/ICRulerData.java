// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): a ruler reading.
package cn.galvilio.icdevicemanager.model.data;

public class ICRulerData {
    public double distance_cm;
    public int partsType;
    public long time;
    public boolean isStabilized;
}
