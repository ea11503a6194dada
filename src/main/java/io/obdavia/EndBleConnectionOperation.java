/*
 * Closes the link to a smart lock with a single empty command and records the outcome in its
 * result. getNextRequest builds that one packet, and handleResponse reads the lock's status reply
 * to set the error flag.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.EndBleDeviceConnectionResult;

import org.apache.log4j.Logger;

/**
 * Ends the connection to a smart lock (CommandTable.END_BLE_CONNECTION: EmptyCommand, 27, no payload); the lock
 * answers complete and lets the link go.
 */
public class EndBleConnectionOperation extends BaseBleOperation {

    public final Logger logger;

    public EndBleConnectionOperation(EndBleConnectionData request) {
        logger = createLogger(EndBleConnectionOperation.class, request);
        setOperationData(request);
        setResult(new EndBleDeviceConnectionResult());
    }

    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("ending the connection");
        }
        return new CommandPacket(3, getData().getDeviceType(), new EmptyCommand());
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // A status other than complete marks the operation as failed, and 25 is returned
            // either way. Any other reply returns 29, the same code EnableLoggingOperation returns
            // for a log entry that arrives before its status.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
