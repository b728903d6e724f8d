package com.cylezo.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cylezo.common.event.BindDeviceResult;
import com.cylezo.device.model.ScanBleViewModel;
import com.cylezo.rentevia.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * ScanBleViewModel.bindDevice: the device code the server gets is derived from the scanned BLE name by the model's
 * type (PUT elf/V2.0/device), and the server's answer comes back as the sticky BindDeviceResult.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBleBindRulesTest {
    private AppRun run;

    @After
    public void tearDown() {
        run.close();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Binds one scanned device and returns what the server stored under the code of the result. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> bind(String scannedMac, String bleName, String machineInfoNo) throws Exception {
        EventBus.getDefault().removeStickyEvent(BindDeviceResult.class);
        new ScanBleViewModel().bindDevice(scannedMac, bleName, "我的设备", machineInfoNo, null, false);
        BindDeviceResult result = null;
        for (int i = 0; i < 30 && (result = EventBus.getDefault().getStickyEvent(BindDeviceResult.class)) == null; i++) run.follow(100);
        Map<String, Object> stored = (Map<String, Object>) run.server.collection("devices").get(result.machineCode);
        assertEquals(((Number) stored.get("id")).intValue(), result.deviceId);
        assertEquals(stored.get("mac"), result.mac);
        assertEquals(1, ((Number) stored.get("familyId")).intValue());
        return stored;
    }

    @Test
    public void codeIsDerivedFromTheBleName() throws Exception {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).putInt("USER_ID", 7).commit();

        Map<String, Object> t10 = bind("A0B1C2D3E4F5", "DRT10-5678", "airBedT10");
        assertEquals("C300025678", t10.get("code"));
        assertEquals("A0B1C2D3E4F5", t10.get("mac"));
        assertEquals("0", t10.get("machineCodeType"));
        assertEquals("C300015678", bind("A0B1C2D3E4F6", "DRT88-5678", "airBedT10").get("code"));
        assertEquals("CE00000042", bind("A0B1C2D3E4F7", "DRT10E0042", "airBedT10E").get("code"));
        assertEquals("DE00000007", bind("A0B1C2D3E4F8", "DRAIE-0007", "uabt10").get("code"));
        assertEquals("D30000009", bind("A0B1C2D3E4F9", "DRAI-009", "uabt10").get("code"));
        // an unknown name keeps the scanned code
        assertEquals("A0B1C2D3E4FA", bind("A0B1C2D3E4FA", "OTHER-1", "airBedT10").get("code"));

        // chairs: the BLE name is the code, the scanned code the mac
        Map<String, Object> chair = bind("CH0001", "GZZ1-013-77", "GZZ1-013");
        assertEquals("GZZ1-013-77", chair.get("code"));
        assertEquals("CH0001", chair.get("mac"));
        assertEquals("4", chair.get("machineCodeType"));
        // fast sleep: the name without "-" plus the user id, the BLE name as mac
        Map<String, Object> fast = bind("FS0001", "FS-12", "fastSleep");
        assertEquals("FS127", fast.get("code"));
        assertEquals("FS-12", fast.get("mac"));
    }
}
