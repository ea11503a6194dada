/*
 * Builds one unregister request from the operation data, ignores device responses, and ends on the
 * server's socket answer. The constructor fills the result with the lock's id and generatedBy 1
 * before any request goes out. getNextRequest wraps the nukiId and device type into the socket
 * message, and onSocketEvent reads the reply back into error and that result.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.event.UnregisterKeyturnerResponse;
import io.obdavia.core.communication.connection.channels.websocket.message.UnregisterKeyturnerRequest;
import io.obdavia.core.communication.result.UnregisterKeyturnerResult;

import org.apache.log4j.Logger;

/**
 * Sends the unregister request of {@link UnregisterOperationData} over the socket and finishes with
 * the server's answer.
 */
public class UnregisterKeyturnerOperation extends Operation {

    public final Logger logger;
    public final UnregisterOperationData requestParams;

    public UnregisterKeyturnerOperation(UnregisterOperationData requestParams) {
        this.logger = createLogger(UnregisterKeyturnerOperation.class, requestParams);
        this.requestParams = requestParams;
        setData(requestParams);
        setResult(new UnregisterKeyturnerResult());
        result.setNukiId(requestParams.getNukiId());
        result.setGeneratedBy(1);
    }

    @Override
    public int handleResponse(BleResponse response) {
        // Unregistering runs over the socket only; a device response does not concern it.
        return 0;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(new UnregisterKeyturnerRequest(requestParams.getNukiId(), requestParams.getDeviceType()));
    }

    @Override
    public int onSocketEvent(SocketEvent event) {
        if (event instanceof UnregisterKeyturnerResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("Got unregister response: " + event);
            }
            // A failed answer sets error and keeps the server's error code in the result; a
            // successful one leaves error as it was.
            if (!event.isSuccess()) {
                error = true;
                ((UnregisterKeyturnerResult) result).setUnregisterErrorCode(event.getErrorCode());
            }
            // Only an UnregisterKeyturnerResponse returns 25; every other event type returns 29
            // and changes nothing.
            return 25;
        }
        return 29;
    }
}
