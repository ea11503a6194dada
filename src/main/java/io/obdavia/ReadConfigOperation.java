package io.obdavia;

import io.obdavia.core.communication.result.keyturner.ReadConfigResult;

import org.apache.log4j.Logger;

/**
 * Reads a smart lock's configuration (command 20, KeyCommand: the lock's challenge, as the door's config
 * read asks): the config reply (21) ends it, reaches the caller as the config event, and gives the result
 * the lock's name.
 */
public class ReadConfigOperation extends BaseBleOperation {

    public final Logger logger;
    public final ConfigReadRequest request;
    public final ReadConfigResult result;

    public ReadConfigOperation(ConfigReadRequest request) {
        logger = createLogger(ReadConfigOperation.class, request);
        this.result = new ReadConfigResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("reading config");
        }
        return new CommandPacket(3, request.getDeviceType(), new KeyCommand(getChallenge()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof DeviceInfoMessage) {
            if (logger.isDebugEnabled()) {
                logger.debug("got config response: " + response);
            }
            result.applyGeneratedBy(response);
            result.setName(((DeviceInfoMessage) response).getName());
            return 28;
        }
        return 29;
    }

    @Override
    public void onSocketError(int error) {
        logger.error("got socket fail while reading config " + error);
        super.onSocketError(error);
    }
}
