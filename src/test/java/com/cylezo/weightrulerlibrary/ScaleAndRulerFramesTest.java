/*
 * Checks the scale's and the ruler's byte frames against fixed hex strings, which ChairPeer.hex
 * turns into bytes after dropping the spaces. Commands are compared byte for byte with what the
 * config objects build; reports go the other way, through the configs' parsers. A damaged scale
 * report must yield an empty SparseArray, while the ruler parser returns a map, or null for a
 * frame it refuses.
 */
package com.cylezo.weightrulerlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.cylezo.weightrulerlibrary.ruler.RuleBleConfig;
import com.cylezo.weightrulerlibrary.ruler.RuleInfo;
import com.cylezo.weightrulerlibrary.ruler.RulerBleManager;
import com.cylezo.weightrulerlibrary.weight.AicareBleConfig;
import com.cylezo.weightrulerlibrary.weight.entity.BodyFatData;
import com.cylezo.weightrulerlibrary.weight.entity.User;
import com.cylezo.weightrulerlibrary.weight.entity.WeightData;
import com.melrirex.rentevia.ChairPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The scale's and the ruler's frames: what the app sends and how it reads what they report. */
@RunWith(RobolectricTestRunner.class)
public class ScaleAndRulerFramesTest {
    /**
     * The scale's config is a Kotlin object, reached through its INSTANCE.
     */
    private static final AicareBleConfig SCALE = AicareBleConfig.INSTANCE;

    @Test
    public void scaleCommandsCarryTheUser() {
        // One user feeds all three commands; the info and update frames differ only in their third
        // byte and in the byte before the last.
        User user = new User(3, 2, 31, 165, 58, 0);
        assertArrayEquals(ChairPeer.hex("AC 02 10 01 03 14 CC"), SCALE.initCmd(AicareBleConfig.SYNC_USER_ID, user, AicareBleConfig.UNIT_KG));
        assertArrayEquals(ChairPeer.hex("AC 02 11 07 03 02 1F A5 00 3A 01 1C CC"), SCALE.initCmd(AicareBleConfig.SYNC_USER_INFO, user, AicareBleConfig.UNIT_KG));
        assertArrayEquals(ChairPeer.hex("AC 02 12 07 03 02 1F A5 00 3A 01 1D CC"), SCALE.initUpdateUserCmd(user));
        // Passing 0x12 straight to initCmd fails with IllegalArgumentException, although the frame
        // from initUpdateUserCmd carries 0x12 as its third byte.
        assertThrows(IllegalArgumentException.class, () -> SCALE.initCmd((byte) 0x12, user, AicareBleConfig.UNIT_KG));
    }

    @Test
    public void scaleReportsAreReadAndDamagedOnesDropped() {
        // getDatas files each parsed value in a SparseArray under a key such as WEIGHT_DATA; a
        // frame it rejects gives an empty array rather than null.
        SparseArray<Object> weight = SCALE.getDatas(ChairPeer.hex("AC 02 01 03 02 8D 00 93 CC"));
        assertEquals(new WeightData(65.3, false), weight.get(AicareBleConfig.WEIGHT_DATA));
        assertEquals(AicareBleConfig.SettingStatus.SET_USER_FAILED, SCALE.getDatas(ChairPeer.hex("AC 02 02 01 01 04 CC")).get(AicareBleConfig.SETTINGS_STATUS));
        assertEquals("V1.2", SCALE.getDatas(ChairPeer.hex("AC 02 04 04 56 31 2E 32 EF CC")).get(AicareBleConfig.BLE_VERSION));
        BodyFatData fat = (BodyFatData) SCALE.getDatas(ChairPeer.hex(
                "AC 02 03 13 02 8D 00 E2 00 B9 00 98 07 01 C3 00 AD 06 2C 1C 02 2C 1E EA CC")).get(AicareBleConfig.BODY_FAT_DATA);
        assertEquals(new BodyFatData(65.3, 22.6, 18.5, 15.2, 7, 45.1, 17.3, 1580, 2.8, 55.6, 30), fat);

        // The checksum and end-flag frames each differ from the valid weight frame above in one
        // byte only, so that byte alone causes the drop.
        assertEquals(0, SCALE.getDatas(ChairPeer.hex("AC 02 01 03 02 8D 00 94 CC")).size()); // checksum
        assertEquals(0, SCALE.getDatas(ChairPeer.hex("AC 02 01 03 02 8D 00 93 FF")).size()); // end flag
        assertEquals(0, SCALE.getDatas(ChairPeer.hex("AC 02 01 02 02 8D 92 CC")).size()); // a weight needs 3 bytes
        assertEquals(0, SCALE.getDatas(ChairPeer.hex("AC 02 09 00 09 CC")).size()); // unknown report
        // A frame cut after three bytes is dropped as well, without an exception.
        assertEquals(0, SCALE.getDatas(ChairPeer.hex("AC 02 01")).size());
    }

    @Test
    public void rulerFramesAndResults() {
        // The unit command is built from SET_UNIT, a zero byte and UNIT_INCH; the Kotlin object's
        // constants are reached through getters.
        assertArrayEquals(ChairPeer.hex("AC 00 05 01 02 00 00 00 00 00 00 00 08 FF"),
                RuleBleConfig.INSTANCE.initCmd(RuleBleConfig.INSTANCE.getSET_UNIT(), (byte) 0, RuleBleConfig.INSTANCE.getUNIT_INCH()));
        // a finished waist reading of 35.0 cm: position 4, value 0x015E, unit cm, state 2
        Map<String, Object> result = RuleBleConfig.INSTANCE.handlerBLEData(ChairPeer.hex("AC 00 07 04 04 01 5E 01 02 00 00 00 71 FF"));
        RuleInfo info = (RuleInfo) result.get(RuleBleConfig.INSTANCE.getRULE_INFO());
        assertEquals(35.0, info.getData(), 0.0);
        assertEquals(4, info.getPosition());
        assertTrue(info.isCompleted());
        // A battery report gives its level as an integer under the BATTERY key.
        assertEquals(87, RuleBleConfig.INSTANCE.handlerBLEData(ChairPeer.hex("AC 00 02 01 57 00 00 00 00 00 00 00 5A FF")).get(RuleBleConfig.INSTANCE.getBATTERY()));
        // The same battery frame with the byte before the end changed: here the ruler parser
        // returns null, where the scale's gives an empty array.
        assertNull(RuleBleConfig.INSTANCE.handlerBLEData(ChairPeer.hex("AC 00 02 01 57 00 00 00 00 00 00 00 5B FF")));
        // with maps a number to its DataIndex: 3 is RESULT, and 9 throws IllegalArgumentException.
        assertEquals(RulerBleManager.DataIndex.RESULT, RulerBleManager.DataIndex.Companion.with(3));
        assertThrows(IllegalArgumentException.class, () -> RulerBleManager.DataIndex.Companion.with(9));
    }
}
