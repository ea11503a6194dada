/*
 * Sends one redeem-activation-code request built from the stored parameters and fills a
 * RedeemRemoteAccessActivationCodeResult from the matching socket response.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.RedeemActivationCodeResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.RedeemActivationCodeRequest;
import io.obdavia.core.communication.result.door.RedeemRemoteAccessActivationCodeResult;

import org.apache.log4j.Logger;

public class RedeemAccessCodeTask extends StatefulResultBase {
    public final Logger logger;
    public RedeemParams request;

    public RedeemAccessCodeTask(RedeemParams redeem) {
        super();
        this.logger = createLogger(RedeemAccessCodeTask.class, redeem);
        this.request = redeem;
        super.setResult(new RedeemRemoteAccessActivationCodeResult());
        super.setState(redeem);
        result.setGeneratedBy(1);
    }

    @Override
    public int handleSocketEvent(SocketEvent event) {
        // Only a RedeemActivationCodeResponse is handled, returning 25; any other socket event
        // returns 29 and leaves the result untouched.
        if (event instanceof RedeemActivationCodeResponse) {
            if (this.logger.isDebugEnabled()) {
                this.logger.debug("Got RedeemRemoteAccessActivationCode response: " + event.toString());
            }
            if (!event.isSuccess()) {
                this.error = true;
                // Error code 2 is the only one given a detailed error state, 820; other failures
                // only set the error flag.
                if (event.getErrorCode() == 2) {
                    this.result.setDetailedErrorState(820);
                }
            } else {
                // The instanceof check above guarantees this cast succeeds; the nuki id and device
                // type are copied into the result.
                RedeemActivationCodeResponse response = (RedeemActivationCodeResponse) event;
                this.result.setNukiId(response.getNukiId());
                ((RedeemRemoteAccessActivationCodeResult)this.result).setDeviceType(response.getDeviceType());
            }
            return 25;
        }
        return 29;
    }

    @Override
    public int handleResponse(BleResponse response) {
        // BLE responses play no part in this task and always yield 0.
        return 0;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(new RedeemActivationCodeRequest(this.request.getNukiId(), this.request.getDeviceType(), this.request.getActivationCode(), this.request.getSignature()));
    }
}
