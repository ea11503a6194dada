package io.obdavia;

import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.box.ReadBoxStateResult;

import org.apache.log4j.Logger;

public class BoxConnectionResult extends StatefulResultBase {

    public final Logger logger;

    /**
     * Starts as failed (not connected), with a placeholder lock state of 0xFFFF, until the
     * connection asks for the first request and the real value is set.
     */
    public BoxConnectionResult(SizedRequest request) {
        this.logger = createLogger(BoxConnectionResult.class, request);
        setState(request);
        setResult(new ReadBoxStateResult());
        result.setNukiId(request.getNukiId());
        result.setGeneratedBy(2);
        error = true;
        ((ReadBoxStateResult) result).setLockState(0xFFFF);
    }

    @Override
    public Result createErrorResult(int index) {
        return super.createErrorResult(index);
    }

    @Override
    public Result buildResult() {
        return super.buildResult();
    }

    /**
     * Publishes the stored lock state as a keyturner event on channel 9, with fixed state 2 and
     * trigger 0.
     */
    public final void sendKeyturnerState() {
        ReadBoxStateResult boxResult = (ReadBoxStateResult) this.result;
        KeyturnerStateEvent event = new KeyturnerStateEvent(getState().getNukiId(), getState().getDeviceType());
        event.setChannel(9);
        event.setLockState(boxResult.getLockState());
        event.setNukiState((byte) 2);
        event.setTrigger((byte) 0);
        config.onEvent(event);
    }

    /**
     * Returning null sends no command; connecting alone finishes the result and clears the error
     * before the event is dispatched.
     */
    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("connected to box via ble, is online");
        }
        ((ReadBoxStateResult) this.result).setLockState(268435450);
        this.error = false;
        sendKeyturnerState();
        return null;
    }

    /**
     * Every response finishes the operation (25).
     */
    @Override
    public int handleResponse(BleResponse response) {
        return 25;
    }
}
