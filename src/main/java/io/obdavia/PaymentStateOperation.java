/*
 * Runs one server query for a device's payment state. The constructor binds the query as the
 * operation's data and a new result as its result. getNextRequest turns the query into a
 * PaymentStateRequest packet, and onSocketEvent fills that same result from the matching response.
 * Bluetooth responses play no part. The one result object is shared by every step, so its fields
 * hold whatever the last matching response wrote.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.PaymentStateResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.PaymentStateRequest;
import io.obdavia.core.communication.result.PaymentStateResult;

import org.apache.log4j.Logger;

/**
 * Asks the server's socket for a device's payment and trial state (PaymentStateRequest) and copies the
 * server's answer into the result.
 */
public class PaymentStateOperation extends Operation {

    public final Logger logger;
    public final PaymentStateQuery request;
    public final PaymentStateResult result;

    public PaymentStateOperation(PaymentStateQuery request) {
        this.logger = createLogger(PaymentStateOperation.class, request);
        this.request = request;
        this.result = new PaymentStateResult();
        setData(request);
        setResult(result);
        // The device id is put on the result before any request goes out, so a failed answer still
        // names its device.
        result.setNukiId(request.getNukiId());
        result.setGeneratedBy(1);
    }

    @Override
    public int handleResponse(BleResponse response) {
        // The payment state comes from the server only.
        return 0;
    }

    @Override
    public CommandPacket getNextRequest() {
        // Each call builds a fresh packet from the query's id, device type and signature.
        return new CommandPacket(new PaymentStateRequest(request.getNukiId(), request.getDeviceType(), request.getSignature()));
    }

    @Override
    public int onSocketEvent(SocketEvent event) {
        // Any other socket event leaves the result alone and returns 29. A failed response returns
        // 25 just as a successful one does, and only the error flag and the internal error code
        // set here tell the two apart.
        if (event instanceof PaymentStateResponse) {
            PaymentStateResponse response = (PaymentStateResponse) event;
            if (!event.isSuccess()) {
                error = true;
                result.setInternalErrorCode(event.getErrorCode());
                return 25;
            }
            result.setDeviceType(response.getDeviceType());
            result.setTrialStartDate(response.getTrialStartDate());
            result.setTrialValidUntilDate(response.getTrialValidUntilDate());
            result.setBridgeAcquiredDate(response.getBridgeAcquiredDate());
            result.setBridgeRedeemedDate(response.getBridgeRedeemedDate());
            result.setRemoteAccessRedeemedDate(response.getRemoteAccessRedeemedDate());
            result.setRemoteAccessValidUntilDate(response.getRemoteAccessValidUntilDate());
            result.setBridgeOrderUrl(response.getBridgeOrderUrl());
            result.setRemoteAccessOrderUrl(response.getRemoteAccessOrderUrl());
            return 25;
        }
        return 29;
    }
}
