package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerReadConfigResult;

import org.apache.log4j.Logger;

/** Reads the opener's config (command 20, KeyCommand with the challenge), as DoorConfigReader reads the door's. */
public class OpenerConfigReader extends BaseBleOperation {

    public final Logger logger;
    public final OpenerReadConfigResult result = new OpenerReadConfigResult();

    public OpenerConfigReader(OpenerReadConfigParams params) {
        logger = createLogger(OpenerConfigReader.class, params);
        setOperationData(params);
        setResult(result);
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("reading opener config");
        }
        return new CommandPacket(3, getData().getDeviceType(), new KeyCommand(getChallenge()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof LockConfigurationResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("got opener config response: " + response);
            }
            result.applyGeneratedBy(response);
            result.setName(((LockConfigurationResponse) response).getName());
            // ends it and hands the reply on as the config event, as the smart lock's config read does
            return 28;
        }
        return 29;
    }
}
