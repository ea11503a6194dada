/*
 * Bluetooth operation that asks a device for door activation and records the outcome in a
 * DoorRequestActivationResult. The constructor stores the session as operation data and sets a
 * 25-second timeout. buildRequestWithChallenge wraps the base class's challenge and the session
 * value into a command packet. Every response and error then updates the same result object.
 */
package io.obdavia;

import io.obdavia.core.communication.result.door.DoorRequestActivationResult;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class DoorActivationRequest extends BaseBleOperation {

    public final Logger logger;
    public final DoorRequestActivationResult result;
    public final CounterBase session;

    public DoorActivationRequest(CounterBase session) {
        super();
        logger = createLogger(DoorActivationRequest.class, session);
        result = new DoorRequestActivationResult();
        setOperationData(session);
        setResult(result);
        // 25 seconds become 25000 milliseconds, narrowed to int.
        setTimeout((int) TimeUnit.SECONDS.toMillis(25));
        this.session = session;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("requesting door activation");
        }
        return new CommandPacket(
            3,
            session.getDeviceType(),
            new KeyDataPacket(getChallenge(), session.getValue()));
    }

    @Override
    public int handleResponse(BleResponse command) {
        // Each response is recorded on the result before its type is checked.
        result.applyGeneratedBy(command);
        if (command instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: " + command);
            }
            // A status that is not complete marks the activation as failed.
            if (!((StatusCommand) command).isComplete()) {
                error = true;
            }
            // A status response yields 25 and any other response yields 29.
            return 25;
        } else {
            return 29;
        }
    }

    @Override
    public int handleError(BleError error) {
        // Each error sets both flags, so a later error clears a flag that an earlier one raised;
        // the base class then handles the error as usual.
        result.setWrongMaintenancePin(error.getErrorCode() == 0x50);
        result.setLockingMechanismTimeoutError(error.getErrorCode() == 0x52);
        return super.handleError(error);
    }
}
