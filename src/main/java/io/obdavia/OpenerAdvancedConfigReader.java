package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerReadAdvancedConfigResult;

import org.apache.log4j.Logger;

/** Reads the opener's advanced config (command 54, FixedPayloadCommand with the challenge), as ReadDoorAdvancedConfigOperation reads the door's. */
public class OpenerAdvancedConfigReader extends BaseBleOperation {

    public final Logger logger;

    public OpenerAdvancedConfigReader(OpenerReadAdvancedConfigParams params) {
        logger = createLogger(OpenerAdvancedConfigReader.class, params);
        setOperationData(params);
        setResult(new OpenerReadAdvancedConfigResult());
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("reading opener advanced config");
        }
        return new CommandPacket(3, getData().getDeviceType(), new FixedPayloadCommand(getChallenge()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof DeviceSettings3) {
            if (logger.isDebugEnabled()) {
                logger.debug("got opener advanced config response: " + response);
            }
            result.applyGeneratedBy(response);
            // ends it and hands the reply on as the advanced config event, as the door's read does
            return 28;
        }
        return 29;
    }
}
