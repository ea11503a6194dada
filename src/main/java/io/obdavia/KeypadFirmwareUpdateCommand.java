/*
 * Operation that sends keypad firmware data to a device and interprets the single reply. The
 * constructor sets the timeout, result and config. getNextRequest builds the update message from
 * the parameters, and the handlers record error details on the shared result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keypad.KeypadFirmwareUpdateResult;

import org.apache.log4j.Logger;

public class KeypadFirmwareUpdateCommand extends ConfiguredOperation {
    public final Logger log;
    public KeypadFirmwareUpdateParams keypad;

    public KeypadFirmwareUpdateCommand(KeypadFirmwareUpdateParams keypad) {
        log = createLogger(KeypadFirmwareUpdateCommand.class, keypad);
        setTimeout(25000);
        setResult(new KeypadFirmwareUpdateResult());
        setConfig(keypad);
        // Uses the result set just above, so setResult must run first; the counter value from the
        // parameters is recorded on it.
        result.setNukiId(keypad.getCounterValue());
        this.keypad = keypad;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (this.log.isInfoEnabled()) {
            this.log.info("updating keypad firmware");
        }
        return new CommandPacket(4, this.keypad.getDeviceType(), new KeypadFirmwareUpdateMessage(this.keypad.getFirmwareData()));
    }

    @Override
    public int handleError(BleError bleError) {
        ((KeypadFirmwareUpdateResult) result).setBadParameterError(bleError.getErrorCode() == 33);
        return super.handleError(bleError);
    }

    @Override
    public int handleResponse(BleResponse bleResponse) {
        if (!(bleResponse instanceof KeypadPendingResponse)) {
            return 29;
        }
        boolean complete = ((KeypadPendingResponse) bleResponse).isComplete();
        if (this.log.isDebugEnabled()) {
            this.log.debug("keypad firmware update complete = " + complete);
        }
        result.applyGeneratedBy(bleResponse);
        // Both paths return 25; only the error flag tells an incomplete update from a completed
        // one.
        if (!complete) {
            error = true;
            return 25;
        }
        return 25;
    }
}
