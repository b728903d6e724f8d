/*
 * Checks that ChairState.parse pulls RT8720 run-state frames out of a byte buffer, updates its
 * public fields and notifies listeners, and that bad frames leave it unchanged. runStateFrame and
 * payload build the frames and are also imported by other tests. Each test feeds frames into the
 * shared singleton through parse, or through BleState.onCharacteristicChanged, then reads the
 * decoded fields and the listener count.
 */
package com.rensadex.rt8720.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.rensadex.rt8720.util.CrcUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The RT8720 run-state parser: frames found in the BLE byte stream, CRC, address and length checks. */
@RunWith(RobolectricTestRunner.class)
public class ChairStateTest {
    /**
     * A process-wide singleton, so decoded fields carry over between tests; a test that asserts
     * unchanged values must first parse a known frame.
     */
    private final ChairState state = ChairState.getInstance();
    /**
     * JUnit makes a new instance for each test, so the count starts at zero every time.
     */
    private int notified;
    private final ChairState.ChairStateChangeListener listener = () -> notified++;

    /** 55 AA, source address, 2 bytes, command 24 02, payload length (low byte first), payload, CRC. */
    public static byte[] runStateFrame(int address, byte[] payload) {
        byte[] frame = new byte[9 + payload.length];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        // The parser checks this byte against ChairState.LOCAL_ADDRESS; a frame with any other
        // value is ignored.
        frame[2] = (byte) address;
        frame[3] = 0x01;
        frame[4] = 0x00;
        frame[5] = ChairState.CMD_RUN_STATE[0];
        frame[6] = ChairState.CMD_RUN_STATE[1];
        // For the 30-byte payload this gives 0x1E in byte 7 and 0x00 in byte 8.
        frame[7] = (byte) (payload.length & 0xFF);
        frame[8] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 9, payload.length);
        // CrcUtil.setParamCRC returns the finished frame, which is what the parser's CRC check
        // expects.
        return CrcUtil.setParamCRC(frame);
    }

    public static byte[] payload(int programMode, int zeroGravity) {
        byte[] p = new byte[30];
        p[0] = 0x40;                 // power on
        p[3] = 0x01;                 // remain time 0x012C = 300 s
        p[4] = 0x2C;
        p[6] = 0x03;                 // running
        p[11] = (byte) 0x80;         // lady
        p[12] = (byte) programMode;
        p[20] = (byte) zeroGravity;
        return p;
    }

    @Before
    public void listen() {
        state.addListener(listener);
    }

    @After
    public void unlisten() {
        state.removeListener(listener);
    }

    @Test
    public void decodesRunStateFrameAndKeepsWhatFollows() {
        byte[] frame = runStateFrame(ChairState.LOCAL_ADDRESS, payload(0x84, 2));
        byte[] next = {0x55, (byte) 0xAA, 0x0E};

        // parse consumes the whole frame and returns the bytes after it, which start a frame that
        // is not yet complete.
        byte[] rest = state.parse(CrcUtil.concat(frame, next, next.length));

        assertArrayEquals(next, rest);
        assertEquals(1, state.chairPower);
        assertEquals(3, state.chairRunState);
        assertEquals(300, state.remainTime);
        assertEquals(1, state.gender);
        assertEquals(0x84, state.programMode);
        assertEquals(2, state.zeroGravity);
        assertEquals(1, notified);
    }

    @Test
    public void waitsForTheRestOfASplitFrame() {
        byte[] frame = runStateFrame(ChairState.LOCAL_ADDRESS, payload(0x86, 3));
        // Twenty bytes hold the header and only part of the payload, so parse cannot check the
        // frame yet.
        byte[] head = Arrays.copyOf(frame, 20);
        byte[] tail = Arrays.copyOfRange(frame, 20, frame.length);

        byte[] rest = state.parse(head);
        // An incomplete frame comes back as the very same array, ready to be joined with the next
        // piece.
        assertSame(head, rest);
        assertEquals(0, notified);

        rest = state.parse(CrcUtil.concat(rest, tail, tail.length));
        assertEquals(0, rest.length);
        assertEquals(0x86, state.programMode);
        assertEquals(3, state.zeroGravity);
        assertEquals(1, notified);
    }

    @Test
    public void ignoresBadCrcOtherAddressesAndShortPayloads() {
        state.parse(runStateFrame(ChairState.LOCAL_ADDRESS, payload(0x81, 1)));
        notified = 0;

        byte[] corrupted = runStateFrame(ChairState.LOCAL_ADDRESS, payload(0x82, 2));
        // Flipping the lowest bit of the last CRC byte makes the CRC check fail while every other
        // byte stays valid.
        corrupted[corrupted.length - 1] ^= 0x01;
        assertSame(corrupted, state.parse(corrupted));

        state.parse(runStateFrame(0x01, payload(0x83, 3)));
        // The CRC is valid, but the payload is 20 bytes instead of 30, so the frame must be
        // skipped.
        state.parse(runStateFrame(ChairState.LOCAL_ADDRESS, Arrays.copyOf(payload(0x85, 3), 20)));

        // The fields still hold the values from the frame parsed at the start of this test.
        assertEquals(0x81, state.programMode);
        assertEquals(1, state.zeroGravity);
        assertEquals(0, notified);
    }

    @Test
    public void notificationsAreJoinedIntoFramesAndAPieceOlderThanHalfASecondIsDropped() throws Exception {
        BleState ble = BleState.getInstance();
        byte[] frame = runStateFrame(ChairState.LOCAL_ADDRESS, payload(0x87, 1));
        // Each notification carries at most 20 bytes here, so BleState has to buffer the head
        // until the tail arrives.
        ble.onCharacteristicChanged(Arrays.copyOf(frame, 20));
        ble.onCharacteristicChanged(Arrays.copyOfRange(frame, 20, frame.length));
        assertEquals(0x87, state.programMode);

        byte[] next = runStateFrame(ChairState.LOCAL_ADDRESS, payload(0x88, 2));
        ble.onCharacteristicChanged(Arrays.copyOf(next, 20));
        // 600 ms is longer than the half-second limit, so the buffered head is dropped and the
        // tail alone never becomes a frame.
        Thread.sleep(600);
        ble.onCharacteristicChanged(Arrays.copyOfRange(next, 20, next.length));
        assertEquals(0x87, state.programMode);
        // The one notification came from the first frame.
        assertEquals(1, notified);
    }
}
