package io.obdavia;

import io.obdavia.core.communication.result.bridge.BridgeRemoveAuthorizationResult;

import org.apache.log4j.Logger;

public class RemoveAuthorizationHandler extends BaseHandler {

    public CommandPacket queue;
    public final Logger logger;

    public RemoveAuthorizationHandler(ByteReader reader) {
        logger = createLogger(RemoveAuthorizationHandler.class, reader);
        initialize(reader);

        // The result object is set before the outgoing packet is built from the same reader.
        setResult(new BridgeRemoveAuthorizationResult());
        queue = new CommandPacket(
                4,
                reader.getChannel(),
                new StatusMessage(reader)
        );
    }

    @Override
    public CommandPacket getQueue() {
        return queue;
    }

    @Override
    public int onResponseCode(BleResponse response) {

        // Only a successful StatusResponse3 returns 25. Any other response type, or a failed
        // status, returns 29.
        if (response instanceof StatusResponse3) {
            if (logger.isDebugEnabled()) {
                logger.debug("received complete for remove authorization from bridge, " +
                        "response = " + response);
            }

            StatusResponse3 scr = (StatusResponse3) response;

            if (scr.isSuccess()) {
                return 25;
            }
        }

        return 29;
    }
}
