/*
 * Runs one activation-code redemption over the websocket channel and collects the answer into a
 * RedeemBridgeActivationCodeResult. The constructor stores the parameters as both request and
 * state and installs a fresh result. getNextRequest wraps the stored parameters in a command
 * packet, and handleSocketEvent fills the result from the matching response; BLE responses are
 * ignored.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.RedeemActivationCodeResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.RedeemActivationCodeRequest;
import io.obdavia.core.communication.result.door.RedeemBridgeActivationCodeResult;

import org.apache.log4j.Logger;

public class RedeemBridgeActivationCodeTask extends StatefulResultBase {

    public final Logger                     logger;
    public       RedeemActivationCodeParams request;

    public RedeemBridgeActivationCodeTask(RedeemActivationCodeParams operation) {
        logger = createLogger(RedeemBridgeActivationCodeTask.class, operation);
        this.request = operation;
        super.setResult(new RedeemBridgeActivationCodeResult());
        super.setState(operation);
        result.setGeneratedBy(1);
    }

    @Override
    public CommandPacket getNextRequest() {
        // Builds a new packet on every call from the stored nuki ID, device type, activation code
        // and signature.
        return  new CommandPacket(new RedeemActivationCodeRequest(request.getNukiId(), request.getDeviceType(), request.getActivationCode(), request.getSignature()));
    }

    @Override
    public int handleResponse(BleResponse genericResponse) {
        // Always returns 0: this task takes its answer from socket events, not BLE responses.
        return 0;
    }

    @Override
    public int handleSocketEvent(SocketEvent event) {
        if (event instanceof RedeemActivationCodeResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("Got RedeemActivationCode response: " + event.toString());
            }
            // A failed response only sets error and leaves the result fields unset; both outcomes
            // still return 25.
            if (!event.isSuccess()) {
                error = true;
            } else {
                // The casts rely on the constructor having installed a
                // RedeemBridgeActivationCodeResult as the result.
                result.setNukiId(((RedeemActivationCodeResponse)event).getNukiId());
                ((RedeemBridgeActivationCodeResult) result).setDeviceType(((RedeemActivationCodeResponse)event).getDeviceType());
                ((RedeemBridgeActivationCodeResult) result).setActivationCode(((RedeemActivationCodeResponse)event).getActivationCode());
            }
            return 25;
        }
        // Any other socket event type gets 29 and changes nothing.
        return 29;
    }
}
