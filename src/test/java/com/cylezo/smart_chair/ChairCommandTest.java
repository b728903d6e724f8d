package com.cylezo.smart_chair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylezo.smart_chair.utils.command.FiveCommandUtils;
import com.cylezo.smart_chair.utils.command.PrivateCommandUtils;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;

import org.junit.Test;

import java.util.Arrays;

/** The chair command frames the screens send (rules the chair jobs rest on). */
public class ChairCommandTest {

    @Test
    public void presidentFrameCarriesTheInvertedSevenBitChecksum() {
        // 0x83 + 0x12 = 0x95; ~0x95 & 0x7f = 0x6a
        assertEquals("f083126af1", FiveCommandUtils.getFiveCommand("12"));
        // the diverged copy in common builds the same frame
        assertEquals("f083126af1", com.cylezo.common.utils.smartChairUtils.command.FiveCommandUtils.getFiveCommand("12"));
        // 0x83 + 0x01 = 0x84 -> 0x7b
        assertEquals("f083017bf1", FiveCommandUtils.getFiveCommand("01"));
    }

    @Test
    public void timeMachineChecksumKeepsOnlyTheLowByteOfTypeAndCode() {
        assertEquals("aa550132330d0a", TimeCommandUtils.getTimeCommand("01", "32"));
        // 0x01 + 0xff = 0x100: the low byte 00 is sent
        assertEquals("aa5501ff000d0a", TimeCommandUtils.getTimeCommand("01", "ff"));
    }

    @Test
    public void superRunFrameIsChecksummedThenEscapedThenFramed() {
        assertEquals("7e000132000002ff05100000014a7e", SuperRunCommandUtil.getSuperRunCommand("01"));
        // a 7e inside the body goes out as 5e 7d; the checksum (c7) is taken before escaping
        assertEquals("7e000132000002ff051000005e7dc77e", SuperRunCommandUtil.getSuperRunCommand("7e"));
        // 15 e0 holds the text "5e" across its byte boundary; neither byte is escaped
        assertEquals("7e000132000002ff0610000015e03f7e", SuperRunCommandUtil.getSuperRunCommand("15e0"));
        assertArrayEquals(new byte[]{5, 0x10, 0, 0, 1}, SuperRunCommandUtil.getPTUBytes("100000", "01"));
    }

    @Test
    public void privateFramePutsTheCodeBeforeTheTypeAndAppendsTwoCrcBytes() {
        byte[] frame = PrivateCommandUtils.getPrivateCommand("1a", "03");
        assertEquals(13, frame.length);
        assertArrayEquals(new byte[]{0x55, (byte) 0xaa, 0x01, 0x03, 0x00, 0x24, 0x02, 0x02, 0x00, 0x03, 0x1a},
                Arrays.copyOf(frame, 11));
        // the diverged copy in common names its arguments the other way round but lays out the same frame
        byte[] common = com.cylezo.common.utils.smartChairUtils.command.PrivateCommandUtils.getPrivateCommand("1a", "03");
        assertArrayEquals(frame, common);
    }
}
