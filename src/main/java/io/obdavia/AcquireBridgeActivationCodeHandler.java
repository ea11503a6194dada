/*
 * Handles one bridge activation code exchange. getNextRequest wraps the Nuki id, device type and
 * payload from the constructor's packet into an AcquireBridgeActivationCodeRequest. onSocketEvent
 * copies the matching response into the inherited result object that the constructor sets up.
 * handleResponse ignores BLE packets and returns 0.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.AcquireBridgeActivationCodeResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.AcquireBridgeActivationCodeRequest;
import io.obdavia.core.communication.result.door.AcquireBridgeActivationCodeResult;

import org.apache.log4j.Logger;

public class AcquireBridgeActivationCodeHandler extends StatefulResultBase {

    public final
    Logger logger;
    public BinaryPacket requestParams;

    public AcquireBridgeActivationCodeHandler(BinaryPacket requestParams) {

        // The logger is created from the request packet as well as from the class.
        this.logger = createLogger(AcquireBridgeActivationCodeHandler.class, requestParams);
        this.requestParams = requestParams;
        // The result has to be set before the setGeneratedBy call below, which writes through the
        // inherited result field.
        super.setResult(new AcquireBridgeActivationCodeResult());
        super.setState(requestParams);
        result.setGeneratedBy(1);
    }

    @Override
    public int handleResponse(BleResponse packet) {
        return 0;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(new AcquireBridgeActivationCodeRequest(requestParams.getNukiId(),
                (requestParams).getDeviceType(), requestParams.getPayload()));
    }

    @Override
    public int onSocketEvent(SocketEvent event) {
        if (event instanceof AcquireBridgeActivationCodeResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("Got AcquireBridgeActivationCode response: " + event.toString());
            }
            // A failed response only sets the error flag and leaves the result fields untouched.
            if (!event.isSuccess()) {
                error = true;
            } else {
                result.setNukiId(((AcquireBridgeActivationCodeResponse) event).getNukiId());
                ((AcquireBridgeActivationCodeResult) result).setDeviceType(((AcquireBridgeActivationCodeResponse) event).getDeviceType());
                ((AcquireBridgeActivationCodeResult) result).setActivationCode(((AcquireBridgeActivationCodeResponse) event).getActivationCode());
            }

            // 25 is returned for every matching response, whether it succeeded or not; any other
            // event type gets 29.
            return 25;
        }
        return 29;
    }
}
