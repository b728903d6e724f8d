/*
 * Checks three byte-level rules: how T10EBleCmdUtils cuts firmware into CRC-closed packages, how
 * BleComUtils' private buildCmd ends a frame, and how MSPProtocol and T10EProtocol join split
 * notifications and decode them. A local CRC16 is the reference: each frame is cloned, its last
 * two bytes are zeroed, and the CRC of the whole clone must match those two bytes, low byte first.
 * Frames are fed in pieces the way notifications arrive. Results are read back from a registered
 * listener or from the T10EProtocol singleton's beans. The T10E frames are AES-enciphered here, so
 * the asserted values can only appear after the decoder deciphers them.
 */
package com.cylezo.t10blelibrary;

import static org.junit.Assert.assertEquals;

import com.cylezo.t10blelibrary.Interface.OnCmdResponseListener;
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean;
import com.cylezo.t10blelibrary.bean.T10EAirPressureBean;
import com.cylezo.t10blelibrary.cmd.T10EBleCmdUtils;
import com.cylezo.t10blelibrary.protocol.T10EProtocol;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Rules the T10/T10E BLE jobs rest on: firmware package framing with CRC16, old-protocol frame assembly, T10E report decoding. */
@RunWith(RobolectricTestRunner.class)
public class T10FrameRulesTest {

    /**
     * CRC-16 in the Modbus form: it starts at 0xFFFF, XORs in each byte, then does eight right
     * shifts, XORing in 0xA001 whenever the bit shifted out is 1. Callers pass the full frame
     * length, so the two zeroed CRC slots are part of the input.
     */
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
        // Bytes run 0x00..0xFF and repeat, so each byte's value is its offset modulo 256. 450 =
        // 200 + 200 + 50 gives three packages, the last holding offsets 400 to 449.
        byte[] firmware = new byte[450];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        ArrayList<byte[]> packages = T10EBleCmdUtils.INSTANCE.subPackage(firmware);
        assertEquals(3, packages.size());
        byte[] last = packages.get(2);
        // header AA 10, length byte = frame size, 4-byte offset (400) then the 50 remaining bytes
        assertEquals((byte) 0xAA, last[0]);
        assertEquals((byte) last.length, last[2]);
        // The offset is read big-endian from bytes 3..6; for the third package it must be 2 × 200
        // = 400, that is 00 00 01 90.
        assertEquals(400, ((last[3] & 0xFF) << 24) | ((last[4] & 0xFF) << 16) | ((last[5] & 0xFF) << 8) | (last[6] & 0xFF));
        assertEquals((byte) 0x90, last[7]); // firmware[400] = 400 & 0xFF
        // The CRC covers the package with its own last two bytes set to zero, and it is stored low
        // byte then high byte in those two slots.
        byte[] zeroed = last.clone();
        zeroed[zeroed.length - 1] = 0;
        zeroed[zeroed.length - 2] = 0;
        int crc = modbus(zeroed, zeroed.length);
        assertEquals((byte) (crc & 0xFF), last[last.length - 2]);
        assertEquals((byte) (crc >> 8), last[last.length - 1]);
    }

    @Test
    public void t10CommandFramesEndWithTheirCrcLowByteFirst() throws Exception {
        // the private frame builder behind the T10 inflation, clock and WiFi commands, on plain bodies
        Method build = BleComUtils.class.getDeclaredMethod("buildCmd", String.class);
        // buildCmd is private and static, so it is reached by reflection and invoked with a null
        // target.
        build.setAccessible(true);
        // some of these frames have a CRC below 0x1000
        for (int p = 0; p < 64; p++) {
            // The first byte varies from 00 to 3f as two hex digits ahead of fifteen fixed bytes,
            // so the 64 CRCs include values with a small high byte; a CRC of 0x0ABC, for example,
            // must still end BC then 0A.
            byte[] frame = (byte[]) build.invoke(null, String.format("%02x", p) + "0102030405060708090a0b0c0d0e0f");
            byte[] zeroed = frame.clone();
            zeroed[zeroed.length - 1] = 0;
            zeroed[zeroed.length - 2] = 0;
            int crc = modbus(zeroed, zeroed.length);
            assertEquals("body " + p, (byte) (crc & 0xFF), frame[frame.length - 2]);
            assertEquals("body " + p, (byte) (crc >> 8), frame[frame.length - 1]);
        }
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
        // AA, length 8, type A0, then data read back as left heart rate 62 at index 3 and right
        // breath 16 at index 6. The checksum slot at index 7 is still 0 when the library's
        // checkSum is run on the frame.
        byte[] frame = {(byte) 0xAA, 8, (byte) 0xA0, 62, 15, 70, 16, 0};
        frame[7] = BleComUtils.checkSum(frame);
        MSPProtocol p = MSPProtocol.getInstance();
        // Only the header, length and type have arrived, so no heartbeat may reach the listener
        // yet.
        p.setRawBytes(new byte[]{frame[0], frame[1], frame[2]});
        assertEquals(0, got.size());
        // These five bytes complete the eight announced by the length byte, so exactly one
        // heartbeat is delivered.
        p.setRawBytes(new byte[]{frame[3], frame[4], frame[5], frame[6], frame[7]});
        assertEquals(1, got.size());
        assertEquals("62", got.get(0).getLeftHeatRate());
        assertEquals("16", got.get(0).getRightBreath());
        byte[] bad = frame.clone();
        // Flipping the checksum's low bit sends a complete frame in one call that fails its check,
        // so the count stays at 1.
        bad[7] ^= 1;
        p.setRawBytes(bad);
        assertEquals(1, got.size());
    }

    /** A T10E report frame: AA 10, length, the 16-byte body enciphered with the given frame key, two CRC bytes (not checked on receipt). */
    private static byte[] t10eFrame(byte[] body) throws Exception {
        // ECB with no padding needs a body that is a multiple of 16 bytes; every body here is
        // exactly 16.
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] enc = c.doFinal(body);
        // Five bytes are added: header 2, length 1 and two trailing bytes left zero. A 16-byte
        // body makes a 21-byte frame, so f[2] is 21.
        byte[] f = new byte[enc.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = 0x10;
        f[2] = (byte) f.length;
        System.arraycopy(enc, 0, f, 3, enc.length);
        return f;
    }

    /** Sends a frame as the mattress does: 20-byte notifications, the short rest ends the frame. */
    private static void receive(byte[] frame) {
        // A 21-byte frame arrives as 20 bytes and then a 1-byte rest, so the decoder must join the
        // two before deciphering.
        T10EProtocol.INSTANCE.mergeDataAndDecode(Arrays.copyOf(frame, 20));
        T10EProtocol.INSTANCE.mergeDataAndDecode(Arrays.copyOfRange(frame, 20, frame.length));
    }

    /**
     * In these bodies, byte 0 counts the used bytes including itself, and each record opens with
     * its own length and then its type; 0x0d = 1 + 6 + 6 for the two six-byte records below.
     */
    @Test
    public void t10eReportsAreDecodedAndPressuresClampedToTheMattressRange() throws Exception {
        // one body carrying two records: pressures (23) and bed state (37)
        receive(t10eFrame(new byte[]{0x0d, 0x06, 0x23, (byte) 200, 5, 5, (byte) 255, 0x06, 0x37, 1, 0, 0, 1, 0, 0, 0}));
        // The bean is fetched once and read again after later frames, so the asserts expect the
        // same object to be updated in place.
        T10EAirPressureBean p = T10EProtocol.INSTANCE.getT10EAirPressureBean();
        // The values are sent as 200, 5, 5, 255: 200 drops to 100 and 5 rises to 15 for
        // shoulders/hips, then 5 rises to 10 and 255 drops to 120 for the waist.
        assertEquals(100, p.getLeftBothMaxPressure());   // shoulders/hips 15..100
        assertEquals(15, p.getRightBothMaxPressure());
        assertEquals(10, p.getLeftLoinMaxPressure());    // waist 10..120
        assertEquals(120, p.getRightLoinMaxPressure());
        assertEquals(1, T10EProtocol.INSTANCE.getT10ELeaveBedDataBean().getLeftLeaveBedState());
        assertEquals(0, T10EProtocol.INSTANCE.getT10ELeaveBedDataBean().getRightLeaveBedState());

        // values inside the range are kept as sent; target pressures (17) go to their own fields
        receive(t10eFrame(new byte[]{0x07, 0x06, 0x23, 50, 60, 70, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        // Type 0x17 fills the target fields, while the current values from the frame before stay
        // 50..80.
        receive(t10eFrame(new byte[]{0x07, 0x06, 0x17, 40, 41, 42, 43, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        assertEquals(Arrays.asList(50, 60, 70, 80, 40, 41, 42, 43), Arrays.asList(p.getLeftBothMaxPressure(), p.getRightBothMaxPressure(),
                p.getLeftLoinMaxPressure(), p.getRightLoinMaxPressure(), p.getTargetLeftBothMaxPressure(), p.getTargetRightBothMaxPressure(),
                p.getTargetLeftLoinMaxPressure(), p.getTargetRightLoinMaxPressure()));

        // the MCU version record (14) carries the version text
        byte[] v = "30.14.28".getBytes(StandardCharsets.US_ASCII);
        // 0x0b = 1 + 10 used bytes; the record length 0x0a = 2 + 8 characters of text, and the
        // last five bytes stay zero.
        byte[] body = new byte[16];
        body[0] = 0x0b;
        body[1] = 0x0a;
        body[2] = 0x14;
        System.arraycopy(v, 0, body, 3, v.length);
        receive(t10eFrame(body));
        assertEquals("30.14.28", T10EProtocol.INSTANCE.getVersion());
    }
}
