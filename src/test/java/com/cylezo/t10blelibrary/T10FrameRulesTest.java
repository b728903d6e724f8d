package com.cylezo.t10blelibrary;

import static org.junit.Assert.assertEquals;

import com.cylezo.t10blelibrary.Interface.OnCmdResponseListener;
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean;
import com.cylezo.t10blelibrary.cmd.T10EBleCmdUtils;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Rules the T10/T10E BLE jobs rest on: firmware package framing with CRC16, old-protocol frame assembly. */
@RunWith(RobolectricTestRunner.class)
public class T10FrameRulesTest {

    private static int modbus(byte[] frame, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= frame[i] & 0xFF;
            for (int b = 0; b < 8; b++) crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
        }
        return crc;
    }

    @Test
    public void firmwareIsSplitInto200BytePackagesEachEndingWithItsCrcLowByteFirst() {
        byte[] firmware = new byte[450];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        ArrayList<byte[]> packages = T10EBleCmdUtils.INSTANCE.subPackage(firmware);
        assertEquals(3, packages.size());
        byte[] last = packages.get(2);
        // header AA 10, length byte = frame size, 4-byte offset (400) then the 50 remaining bytes
        assertEquals((byte) 0xAA, last[0]);
        assertEquals((byte) last.length, last[2]);
        assertEquals(400, ((last[3] & 0xFF) << 24) | ((last[4] & 0xFF) << 16) | ((last[5] & 0xFF) << 8) | (last[6] & 0xFF));
        assertEquals((byte) 0x90, last[7]); // firmware[400] = 400 & 0xFF
        byte[] zeroed = last.clone();
        zeroed[zeroed.length - 1] = 0;
        zeroed[zeroed.length - 2] = 0;
        int crc = modbus(zeroed, zeroed.length);
        assertEquals((byte) (crc & 0xFF), last[last.length - 2]);
        assertEquals((byte) (crc >> 8), last[last.length - 1]);
    }

    @Test
    public void oldProtocolHeartbeatSplitOverTwoNotificationsReachesListenerOnlyWithValidChecksum() {
        final List<T10RealTimeDataBean> got = new ArrayList<>();
        MSPProtocol.addOnCmdResponseListener(new OnCmdResponseListener() {
            @Override
            public void onHeartPackageResponse(@NotNull T10RealTimeDataBean bean) {
                got.add(bean);
            }

            @Override
            public void onSendInflationResponse(boolean result) {
            }

            @Override
            public void onSendAutoBlowResponse(boolean result) {
            }

            @Override
            public void onSendTimeResponse(boolean result) {
            }
        });
        byte[] frame = {(byte) 0xAA, 8, (byte) 0xA0, 62, 15, 70, 16, 0};
        frame[7] = BleComUtils.checkSum(frame);
        MSPProtocol p = MSPProtocol.getInstance();
        p.setRawBytes(new byte[]{frame[0], frame[1], frame[2]});
        assertEquals(0, got.size());
        p.setRawBytes(new byte[]{frame[3], frame[4], frame[5], frame[6], frame[7]});
        assertEquals(1, got.size());
        assertEquals("62", got.get(0).getLeftHeatRate());
        assertEquals("16", got.get(0).getRightBreath());
        byte[] bad = frame.clone();
        bad[7] ^= 1;
        p.setRawBytes(bad);
        assertEquals(1, got.size());
    }
}
