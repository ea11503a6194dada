package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerFirmwareUpdateResult;

import org.apache.log4j.Logger;

/**
 * Has the opener install the transferred firmware, as DoorFirmwareUpdateTask has the door: to install at once,
 * command 45 (BytePacket: checksum, install flag 4, PIN) sealed; otherwise command 44 with the checksum over the
 * plain channel (maintenance mode). The complete status ends it.
 */
public class OpenerFirmwareUpdateTask extends BaseBleOperation {

    public final Logger logger;
    public final OpenerFirmwareUpdateParams params;

    public OpenerFirmwareUpdateTask(OpenerFirmwareUpdateParams params) {
        logger = createLogger(OpenerFirmwareUpdateTask.class, params);
        setTimeout(25000);
        setResult(new OpenerFirmwareUpdateResult());
        setOperationData(params);
        this.params = params;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (params.getImmediate()) {
            if (logger.isInfoEnabled()) {
                logger.info("updating opener firmware, install time = immediately");
            }
            return new CommandPacket(3, params.getDeviceType(), new BytePacket(params.getChecksum(), (byte) 4, (short) params.getSecurityPin()));
        }
        if (logger.isInfoEnabled()) {
            logger.info("updating opener firmware in maintenance mode");
        }
        return new CommandPacket(2, params.getDeviceType(), new FirmwareUpdateRequestData(params.getChecksum()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("opener firmware update complete = " + ((StatusCommand) response).isComplete());
            }
            result.applyGeneratedBy(response);
            if (((StatusCommand) response).isComplete()) {
                return 25;
            }
        }
        return 29;
    }
}
