/*
 * Reads an opener's state over BLE in up to two steps: getNextRequest sends a status request until
 * the state arrives, then a transfer status request for the firmware version. handleResponse
 * copies the state into the result, posts an event built by createEvent, and its return code
 * decides whether the firmware step follows. The stateReceived flag, shared by both methods,
 * selects the step.
 */
package io.obdavia;

import io.obdavia.core.communication.event.opener.OpenerStateEvent;
import io.obdavia.core.communication.result.opener.OpenerFetchCombinedDataResult;
import io.obdavia.core.communication.result.opener.ReadOpenerStateResult;

import org.apache.log4j.Logger;

/**
 * Reads the opener's state (message 12, KeyTurnerStatesResponse): posts it as the opener's state event and
 * reports it in the result; for the combined data, reads the firmware version (message 41) next when asked.
 */
public class OpenerStateReader extends BaseBleOperation {

    public final Logger logger;
    public final OpenerStateParams params;
    public final ReadOpenerStateResult result;
    /**
     * False until the state reply is handled; it switches both the next request and which reply
     * type is accepted.
     */
    public boolean stateReceived;

    public OpenerStateReader(OpenerStateParams params) {
        logger = createLogger(OpenerStateReader.class, params);
        // A combined read gets the subclass result, because the firmware reply is stored through a
        // cast to it.
        result = params.getCombined() ? new OpenerFetchCombinedDataResult() : new ReadOpenerStateResult();
        setOperationData(params);
        setResult(result);
        this.params = params;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (!stateReceived) {
            if (logger.isInfoEnabled()) {
                logger.info("reading opener state");
            }
            return new CommandPacket(3, params.getDeviceType(), PacketFactory.createStatusRequest());
        }
        if (logger.isInfoEnabled()) {
            logger.info("reading opener firmware version");
        }
        // Reached only after the state arrived; handleResponse asks for this step only on combined
        // reads that also want the firmware.
        return new CommandPacket(3, params.getDeviceType(), PacketFactory.createTransferStatusRequest());
    }

    @Override
    public int handleError(BleError error) {
        // Error codes 32 and 37 mark the failure as an authorization error; every other code
        // clears the flag.
        result.setAuthorizationError(error.getErrorCode() == 32 || error.getErrorCode() == 37);
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        // Checking stateReceived makes a second state reply fall through to 29 instead of being
        // applied twice.
        if (!stateReceived && response instanceof KeyTurnerStatesResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received opener state: " + response);
            }
            KeyTurnerStatesResponse state = (KeyTurnerStatesResponse) response;
            stateReceived = true;
            result.applyGeneratedBy(response);
            result.setNukiState(state.getNukiState());
            result.setLockState(state.getLockState());
            result.setTrigger(state.getTrigger());
            result.setCriticalBattery(state.isCriticalBattery());
            if (state.getTimestamp() != null) {
                result.setTimestamp(state.getTimestamp().toDateTime());
            }
            // The event is posted through config with the channel the reply came on.
            config.onEvent(createEvent(state, response.getChannel()));
            // 26 only when the read is combined and readFirmware is set; otherwise 25. For
            // example, combined with readFirmware false gives 25.
            return params.getCombined() && params.getReadFirmware() ? 26 : 25;
        }
        if (stateReceived && response instanceof FirmwareVersionResponse) {
            ((OpenerFetchCombinedDataResult) result).setCurrentVersion(((FirmwareVersionResponse) response).getCurrentVersion());
            return 25;
        }
        // Any other reply, or a reply of the wrong type for the current step, gets 29.
        return 29;
    }

    /** The opener's state event of a state reply. */
    public OpenerStateEvent createEvent(KeyTurnerStatesResponse state, int channel) {
        // Timestamps are converted only when present, leaving those fields unset otherwise; keypad
        // presence is reported as battery-state support.
        OpenerStateEvent event = new OpenerStateEvent();
        event.setNukiId(params.getNukiId());
        event.setTransactionId(params.getTransactionId());
        event.setChannel(channel);
        event.setNukiState(state.getNukiState());
        event.setLockState(state.getLockState());
        event.setTrigger(state.getTrigger());
        if (state.getTimestamp() != null) {
            event.setTimestamp(state.getTimestamp().toDateTime());
        }
        event.setTimezoneOffset(state.getTimezoneOffset());
        event.setCriticalBattery(state.isCriticalBattery());
        event.setNewestConfigCount(state.getNewestConfigCount());
        event.setCurrentRingToOpenTimer(state.getCurrentRingToOpenTimer());
        event.setLastLockAction(state.getLastLockAction());
        event.setLastLockActionTrigger(state.getLastLockActionTrigger());
        event.setLastLockActionCompletionStatus(state.getLastLockActionCompletionStatus());
        if (state.getLastRingActionTimestamp() != null) {
            event.setLastRingActionTimestamp(state.getLastRingActionTimestamp().toDateTime());
        }
        event.setKeypadBatteryStateSupported(state.isKeypadPresent());
        event.setKeypadBatteryStateCritical(state.isKeypadBatteryStateCritical());
        return event;
    }
}
