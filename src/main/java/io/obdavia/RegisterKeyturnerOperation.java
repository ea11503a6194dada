package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.RegisterKeyturnerResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.RegisterKeyturnerRequest;
import io.obdavia.core.communication.result.RegisterKeyturnerResult;

import org.apache.log4j.Logger;

/**
 * Registers a device with the server's socket (RegisterKeyturnerRequest), so that the server relays its
 * events and remote commands, and finishes with the server's answer; a refusal's code is the result's.
 */
public class RegisterKeyturnerOperation extends Operation {

    public final Logger logger;
    public final RegisterKeyturnerData request;
    public final RegisterKeyturnerResult result;

    public RegisterKeyturnerOperation(RegisterKeyturnerData request) {
        this.logger = createLogger(RegisterKeyturnerOperation.class, request);
        this.request = request;
        this.result = new RegisterKeyturnerResult();
        setData(request);
        setResult(result);
        result.setNukiId(request.getNukiId());
        result.setGeneratedBy(1);
    }

    @Override
    public int handleResponse(BleResponse response) {
        // Registering runs over the socket only; a device response does not concern it.
        return 0;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(new RegisterKeyturnerRequest(request.getDeviceType(), request.getNukiId(), request.getUuid()));
    }

    @Override
    public int onSocketEvent(SocketEvent event) {
        if (event instanceof RegisterKeyturnerResponse && ((RegisterKeyturnerResponse) event).getDeviceId() == request.getNukiId()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Got register response: " + event);
            }
            result.setResponseCode(event.getErrorCode());
            if (!event.isSuccess()) {
                error = true;
            }
            return 25;
        }
        return 29;
    }
}
