package io.obdavia;

import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareUpdateResult;

import org.apache.log4j.Logger;

/**
 * Has a smart lock install the firmware it received (command 45, BytePacket, as the door's secure update
 * sends it: the image's checksum, the install mode, 4 at once or 0 when the lock is idle, and the security PIN); the
 * completed status ends it.
 */
public class SmartLockFirmwareUpdateOperation extends BaseBleOperation {

    public final Logger logger;
    public final SmartLockFirmwareUpdateData request;
    public final KeyturnerFirmwareUpdateResult result;

    public SmartLockFirmwareUpdateOperation(SmartLockFirmwareUpdateData request) {
        logger = createLogger(SmartLockFirmwareUpdateOperation.class, request);
        this.result = new KeyturnerFirmwareUpdateResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("updating firmware, install immediately = " + request.isImmediate());
        }
        return new CommandPacket(3, request.getDeviceType(),
                new BytePacket(request.getChecksum(), (byte) (request.isImmediate() ? 4 : 0), (short) request.getSecurityPin()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
