/*
 * Reads a device's debug settings in one exchange. The constructor picks the result class by
 * device type, and getNextRequest sends a plain data request with no challenge or PIN.
 * handleResponse then copies the returned activity log flag into that result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.door.DoorReadDebugSettingsResult;
import io.obdavia.core.communication.result.keyturner.ReadDebugSettingsResult;
import io.obdavia.core.communication.result.opener.OpenerReadDebugSettingsResult;

import org.apache.log4j.Logger;

/**
 * Reads a device's debug settings: asks for message 93 (ActivityLogDebugCommand), whose activity log flag the
 * result of the device's type carries (opener, door, else smart lock).
 */
public class DebugSettingsReader extends BaseBleOperation {

    public final Logger logger;

    public DebugSettingsReader(DebugSettingsRequest request) {
        logger = createLogger(DebugSettingsReader.class, request);
        setOperationData(request);
        int deviceType = request.getDeviceType();
        // Device type 2 gets the opener result and 3 the door result. Any other value, including 0
        // and 1, gets ReadDebugSettingsResult.
        setResult(deviceType == 2 ? new OpenerReadDebugSettingsResult() : deviceType == 3 ? new DoorReadDebugSettingsResult() : new ReadDebugSettingsResult());
    }

    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("reading debug settings");
        }
        return new CommandPacket(3, getData().getDeviceType(), PacketFactory.requestData(CommandTable.DEBUG_SETTINGS));
    }

    @Override
    public int handleResponse(BleResponse response) {
        // Any other reply returns 29 before the result is touched.
        if (!(response instanceof ActivityLogDebugCommand)) {
            return 29;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("got debug settings: " + response);
        }
        boolean activityLogDebug = ((ActivityLogDebugCommand) response).getActivityLogDebug();
        result.applyGeneratedBy(response);
        // Each check sets the flag when the result is of that class, so the one chosen in the
        // constructor receives it.
        if (result instanceof OpenerReadDebugSettingsResult) ((OpenerReadDebugSettingsResult) result).setActivityLogDebug(activityLogDebug);
        if (result instanceof DoorReadDebugSettingsResult) ((DoorReadDebugSettingsResult) result).setActivityLogDebug(activityLogDebug);
        if (result instanceof ReadDebugSettingsResult) ((ReadDebugSettingsResult) result).setActivityLogDebug(activityLogDebug);
        // A single matching reply ends the read, returning 25.
        return 25;
    }
}
