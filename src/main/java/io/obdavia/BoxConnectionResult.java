package io.obdavia;

import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.box.ReadBoxStateResult;

import org.apache.log4j.Logger;

public class BoxConnectionResult extends StatefulResultBase {

    public final Logger logger;

    /**
     * Starts pending, with a placeholder lock state of 0xFFFF, until onConnected sets the real
     * value.
     */
    public BoxConnectionResult(SizedRequest request) {
        this.logger = createLogger(BoxConnectionResult.class, request);
        setState(request);
        setResult(new ReadBoxStateResult());
        result.setNukiId(request.getNukiId());
        result.setGeneratedBy(2);
        pending = true;
        ((ReadBoxStateResult) result).setLockState(0xFFFF);
    }

    @Override
    public Result getResultAt(int index) {
        return super.getResultAt(index);
    }

    @Override
    public Result getResult() {
        return super.getResult();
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
        events.dispatch(event);
    }

    /**
     * Returning null sends no command; connecting alone finishes the result and clears pending
     * before the event is dispatched.
     */
    @Override
    public CommandPacket onConnected() {
        if (logger.isInfoEnabled()) {
            logger.info("connected to box via ble, is online");
        }
        ((ReadBoxStateResult) this.result).setLockState(268435450);
        this.pending = false;
        sendKeyturnerState();
        return null;
    }

    /**
     * Returns the same priority of 25 for every response.
     */
    @Override
    public int getPriority(BleResponse response) {
        return 25;
    }
}
