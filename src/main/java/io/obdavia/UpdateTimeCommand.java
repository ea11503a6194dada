/*
 * Sends the device's date and time with the session challenge and a formatted time offset, then
 * records the status reply in an UpdateTimeResult.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.UpdateTimeResult;
import io.obdavia.core.util.DateTime;

import org.apache.log4j.Logger;

/**
 * Updates the smart lock's internal date and time.
 */
public class UpdateTimeCommand extends BaseBleOperation {

    public final Logger logger;

    public TimestampMessage device;

    public UpdateTimeCommand(TimestampMessage device) {
        logger = createLogger(UpdateTimeCommand.class, device);
        setOperationData(device);
        setResult(new UpdateTimeResult());
        this.device = device;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        DateTime utcDateTime = device.getDateTime();
        if (logger.isInfoEnabled()) {
            logger.info("updating device time, timestamp = " + utcDateTime);
        }
        // Packet type 3 bundles the time value, the current challenge and the string
        // VersionFormatter builds from the device type and time offset.
        return new CommandPacket(3, device.getDeviceType(),
                new UpdateTimePayload(new DateTimeValue(utcDateTime),
                        getChallenge(), VersionFormatter.format(device.getDeviceType(), device.getTimeOffset())));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: " + response);
            }
            if (!((StatusCommand) response).isFailure()) {
                error = true;
            }
            // The result is tagged with the response that produced it.
            result.applyGeneratedBy(response);
            // Any StatusCommand reply returns 25, whatever its outcome; other response types
            // return 29.
            return 25;
        }
        return 29;
    }
}
