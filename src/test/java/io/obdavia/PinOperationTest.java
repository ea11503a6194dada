/*
 * Checks how an opener time update builds its result after a refused PIN-protected command: one
 * error gives a wrong-PIN result, the other only a plain error.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.result.opener.OpenerPinResult;
import org.junit.Test;

/** An opener command that its security PIN protects, when the opener refuses it. */
public class PinOperationTest {

    @Test
    public void aWrongPinFailsTheOperationAndSaysSo() {
        OpenerTimeUpdate update = new OpenerTimeUpdate(new OpenerUpdateTimeParams(3));
        assertEquals(25, update.handleError(new BleError(new byte[] {33, 0x41, 0})));
        OpenerPinResult result = (OpenerPinResult) update.buildResult();
        assertTrue(result.isError());
        assertTrue(result.isWrongPin());
        assertEquals(809, result.getDetailedErrorState());

        // This error differs from the first only in its first byte, and its result is an error
        // that is not a wrong PIN.
        OpenerTimeUpdate other = new OpenerTimeUpdate(new OpenerUpdateTimeParams(4));
        other.handleError(new BleError(new byte[] {0x20, 0x41, 0}));
        assertTrue(other.buildResult().isError());
        assertFalse(((OpenerPinResult) other.buildResult()).isWrongPin());
    }
}
