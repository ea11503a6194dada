/*
 * Requests a fob's firmware status and copies the reply's current version, partial version and
 * transfer offset into a FobFirmwareStatusResult. The constructor must run first, because it sets
 * up the logger, the config data and the result that the other methods use. getNextRequest then
 * builds the request packet, and handleResponse checks the reply.
 */
package io.obdavia;

import io.obdavia.core.communication.result.fob.FobFirmwareStatusResult;

import org.apache.log4j.Logger;

public class FobFirmwareStatusCommand extends Operation {
    public final Logger logger;

    public FobFirmwareStatusCommand(FobCommandConfig config) {
        logger = createLogger(FobFirmwareStatusCommand.class, config);
        setData(config);
        setResult(new FobFirmwareStatusResult());
        result.setGeneratedBy(2);
    }

    public final boolean hasStatus(DoorSensorFirmwareStatusResponse fobFirmwareStatusResponse) {
        return fobFirmwareStatusResponse.getCurrentVersion() != null;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(2, getData().getDeviceType(), PacketFactory.nextSequenceId());
    }

    @Override
    public int handleResponse(BleResponse response) {
        // Any other response type returns 29 without touching the result.
        if (!(response instanceof DoorSensorFirmwareStatusResponse)) {
            return 29;
        }
        DoorSensorFirmwareStatusResponse statusResponse = (DoorSensorFirmwareStatusResponse) response;
        if (logger.isDebugEnabled()) {
            logger.debug((new StringBuilder()).append("got fob firmware status response: ").append(statusResponse).toString());
        }
        // A reply without a current version only sets the error flag, but it still reaches
        // applyGeneratedBy and returns 25 like a good reply.
        if (!hasStatus(statusResponse)) {
            error = true;
        } else {
            ((FobFirmwareStatusResult) result).setCurrentVersion(statusResponse.getCurrentVersion());
            ((FobFirmwareStatusResult) result).setPartialVersion(statusResponse.getPartialVersion());
            ((FobFirmwareStatusResult) result).setReceivedOffset(statusResponse.getTransferOffset());
        }
        result.applyGeneratedBy(response);
        return 25;

    }
}
