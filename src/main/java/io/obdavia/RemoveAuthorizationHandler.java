/*
 * BLE operation for removing an authorization on a bridge. It builds a single command packet once
 * in the constructor, with command value 4, the reader's device type and a StatusMessage. It then
 * turns the bridge's reply into one of two numeric outcomes. The result object is a fresh
 * BridgeRemoveAuthorizationResult, set before any response arrives.
 */
package io.obdavia;

import io.obdavia.core.communication.result.bridge.BridgeRemoveAuthorizationResult;

import org.apache.log4j.Logger;

public class RemoveAuthorizationHandler extends BaseBleOperation implements SignedRequestContext {

    public CommandPacket queue;
    public final Logger logger;

    public RemoveAuthorizationHandler(ByteReader reader) {
        // The logger is created from the reader, so it is ready before the operation data is set.
        logger = createLogger(RemoveAuthorizationHandler.class, reader);
        setOperationData(reader);

        setResult(new BridgeRemoveAuthorizationResult());
        queue = new CommandPacket(
                4,
                reader.getDeviceType(),
                new StatusMessage(reader)
        );
    }

    @Override
    public CommandPacket getNextRequest() {
        // Returns the same packet instance on every call, and no state changes here.
        return queue;
    }

    @Override
    public int handleResponse(BleResponse response) {

        // Only a successful KeypadPendingResponse returns 25. Any other response type, or a failed
        // status, returns 29.
        if (response instanceof KeypadPendingResponse) {
            // The log line is built only when debug logging is on, to avoid string concatenation
            // otherwise.
            if (logger.isDebugEnabled()) {
                logger.debug("received complete for remove authorization from bridge, " +
                        "response = " + response);
            }

            KeypadPendingResponse scr = (KeypadPendingResponse) response;

            if (scr.isSuccess()) {
                return 25;
            }
        }

        return 29;
    }
}
