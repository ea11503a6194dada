/*
 * Builds raw state replies of chosen lengths and parses them with KeyTurnerStatesResponse,
 * checking the fields the lock reports and when the trailing ring timestamp and keypad flags are
 * read.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lock and unlock: the smart lock's state reply that the device list and the lock actions read. */
@RunWith(RobolectricTestRunner.class)
public class LockStateTest {

    /**
     * Fills the 19 bytes every reply carries: 3 single bytes, a 7-byte timestamp, a 2-byte offset,
     * 2 single bytes, a 2-byte timer and 3 single bytes. A larger length leaves zeroed room after
     * them.
     */
    private static ByteBuffer stateFrame(int length) {
        // The buffer is little-endian, so the year 2026 is written low byte first.
        ByteBuffer frame = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 2).put((byte) 0xC0).put((byte) 1);                       // state, lock state, trigger
        frame.putShort((short) 2026).put((byte) 12).put((byte) 14).put((byte) 9).put((byte) 30).put((byte) 5);
        frame.putShort((short) 60);                                              // time zone offset
        frame.put((byte) 0x03);                                                  // only bit 0: battery critical
        frame.put((byte) 4);                                                     // config count
        frame.putShort((short) 20);                                              // ring to open timer
        frame.put((byte) 1).put((byte) 2).put((byte) 0);                         // last action, trigger, status
        return frame;
    }

    @Test
    public void readsTheLockStateAndTheKeypadFlags() {
        // 27 bytes leave 8 after the shared part: a 7-byte ring action timestamp and one flags
        // byte.
        ByteBuffer frame = stateFrame(27);
        frame.putShort((short) 2026).put((byte) 12).put((byte) 13).put((byte) 8).put((byte) 0).put((byte) 0);
        frame.put((byte) 0x03);                                                  // keypad present, battery critical
        KeyTurnerStatesResponse states = new KeyTurnerStatesResponse(frame.array());

        assertEquals(0x000C, states.getCommandId());
        // 0xC0 read as unsigned gives 192.
        assertEquals(192, states.lockState);
        assertEquals(1, states.trigger);
        assertEquals(2026, states.timestamp.year);
        assertEquals(30, states.timestamp.minute);
        assertEquals(60, states.timezoneOffset);
        assertTrue(states.criticalBattery);
        assertEquals(20, states.getCurrentRingToOpenTimer());
        assertEquals(1, states.getLastLockAction());
        assertEquals(13, states.getLastRingActionTimestamp().day);
        assertTrue(states.isKeypadPresent());
        assertTrue(states.isKeypadBatteryStateCritical());
    }

    @Test
    public void aCriticalKeypadBatteryNeedsTheKeypadBitAndAShortReplyHasNoKeypad() {
        ByteBuffer frame = stateFrame(27);
        // Seven zero bytes in the timestamp slot read back as no timestamp, which is null.
        frame.put(new byte[7]);                                                  // no ring action yet
        // 0x02 lacks the low bit that 0x03 had, so the keypad reads as absent and its battery as
        // not critical.
        frame.put((byte) 0x02);
        KeyTurnerStatesResponse onlyBatteryBit = new KeyTurnerStatesResponse(frame.array());
        assertNull(onlyBatteryBit.getLastRingActionTimestamp());
        assertFalse(onlyBatteryBit.isKeypadPresent());
        assertFalse(onlyBatteryBit.isKeypadBatteryStateCritical());

        // A 19-byte reply ends right after the shared fields, so the parser finds neither the
        // timestamp nor the keypad byte.
        KeyTurnerStatesResponse shortReply = new KeyTurnerStatesResponse(stateFrame(19).array());
        assertNull(shortReply.getLastRingActionTimestamp());
        assertFalse(shortReply.isKeypadPresent());
    }
}
