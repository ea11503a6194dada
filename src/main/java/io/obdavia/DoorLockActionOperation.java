/*
 * Runs one lock action against a door and merges the BLE and web socket replies into one
 * DoorLockActionResult. handleResponse records per channel whether a status reply said accepted or
 * complete, and tracks the critical battery flag from state replies. The error paths
 * (createErrorResult, handleError, onStatusError, onSocketError) read those flags and report
 * success when the channel concerned had already accepted. The branches return 25 where they
 * finish the action and 29 where they wait for further replies. canRetry turns false once either
 * channel has accepted, and buildRequestWithChallenge sends nothing once BLE has accepted.
 */
package io.obdavia;

import io.obdavia.core.communication.event.LockStatusEvent;
import io.obdavia.core.communication.event.door.DoorStateEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorLockActionResult;

import org.apache.log4j.Logger;

/**
 * A door's lock action, as OpenerLockActionOperation runs the opener's: sends LockActionRequest (13) with the
 * door's challenge; an accepted status is posted as the lock action status event, the door's states (12) that
 * follow as its state events, and the complete status ends it. Accept, complete and the battery state are kept
 * per channel (BLE, socket), so an accepted action stays a success through a later timeout or error.
 */
public class DoorLockActionOperation extends SignedStatefulResult {

    public final Logger logger;
    public final DoorLockActionParams params;
    public final DoorLockActionResult result = new DoorLockActionResult();

    /**
     * Status replies only ever OR these to true, so a later reply cannot clear them. They are
     * volatile, so every read sees the latest write from any thread.
     */
    public volatile boolean bleAccepted;
    public volatile boolean socketAccepted;
    public volatile boolean bleComplete;
    public volatile boolean socketComplete;
    /**
     * Copied from the latest state reply on each channel, so unlike the accept and complete flags
     * they can turn false again.
     */
    public volatile boolean bleCriticalBattery;
    public volatile boolean socketCriticalBattery;

    public DoorLockActionOperation(DoorLockActionParams params) {
        logger = createLogger(DoorLockActionOperation.class, params);
        this.params = params;
        setResult(result);
        setState(params);
        // Fifteen seconds. createErrorResult, whose log names the timeout, reports success instead
        // if a channel had accepted.
        setTimeout(15000);
    }

    /** Codes that fail the action even after the door accepted it. */
    private boolean isLockActionError(BleError error) {
        // Codes 66 through 76 inclusive: 73 counts, 77 does not.
        return error.getErrorCode() >= 66 && error.getErrorCode() <= 76;
    }

    @Override
    public Result createErrorResult(int status) {
        result.setDesiredAction(params.getAction());
        result.setNukiId(params.getNukiId());
        result.setTransactionId(params.getTransactionId());
        // BLE wins when both channels accepted. In that case generatedBy is 2 and the BLE complete
        // and battery flags are used; otherwise the socket's flags are used with generatedBy 1.
        // For example, socket accepted and complete with BLE silent gives accepted, complete,
        // generatedBy 1.
        if (bleAccepted || socketAccepted) {
            if (logger.isInfoEnabled()) logger.info("writing success despite timeout (status == accepted)");
            result.setGeneratedBy(bleAccepted ? 2 : 1);
            result.setAccepted(true);
            result.setComplete(bleAccepted ? bleComplete : socketComplete);
            result.setCriticalBattery(bleAccepted ? bleCriticalBattery : socketCriticalBattery);
        } else {
            // Only without any acceptance does the status become an error, through the base
            // class's error result.
            error = true;
            super.createErrorResult(status);
        }
        // The same result object is returned from both branches, so the fields set above are what
        // callers see.
        return result;
    }

    @Override
    public Result buildResult() {
        result.setDesiredAction(params.getAction());
        return super.buildResult();
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        // Only BLE acceptance stops the request from being built again; a socket acceptance alone
        // does not.
        if (bleAccepted) {
            logger.error(getClass().getSimpleName() + " was accepted by the door already, not sending it again");
            return null;
        }
        if (logger.isInfoEnabled()) logger.info("executing door lock action, auto unlock = " + params.getAutoUnlock() + ", action = " + (int) params.getAction());
        // skipComplete is not sent to the door; it only changes how this operation handles
        // acceptance.
        return new CommandPacket(3, params.getDeviceType(),
                new LockActionRequest(getChallenge(), params.getAppId(), params.getAction(), params.getAutoUnlock(), params.getForce(), params.getNfc()));
    }

    @Override
    public int handleError(BleError bleError) {
        if (logger.isDebugEnabled()) logger.debug("ble error caught at door lock action: " + bleError);
        result.setReceivedErrorFromDevice(true);
        result.applyGeneratedBy(bleError);
        // Acceptance counts only on the channel the error came from. An error via the socket after
        // only BLE accepted is a failure.
        boolean channelAccepted = (bleError.isViaBle() && bleAccepted) || (bleError.isViaSocket() && socketAccepted);
        if (isLockActionError(bleError) || !channelAccepted) {
            logger.error("writing door lock action failure (see line above)");
            error = true;
            result.setError2(true);
            // Detail states by code: command 13 with code 64 gives 803, code 66 gives 805, and 73
            // or 76 gives 806. Other codes leave the detail unset.
            if (bleError.getErrorCommandId() == 13 && bleError.getErrorCode() == 64) {
                result.setDetailedErrorState(803);
            } else if (bleError.getErrorCode() == 66) {
                result.setDetailedErrorState(805);
            } else if (bleError.getErrorCode() == 76 || bleError.getErrorCode() == 73) {
                result.setDetailedErrorState(806);
            }
        } else {
            // The error is turned into success, using that channel's complete and battery flags.
            if (logger.isInfoEnabled()) logger.info("writing success despite failure (channel " + bleError.getChannel() + " status == accepted)");
            error = false;
            result.setAccepted(true);
            result.setComplete((bleError.isViaBle() && bleComplete) || (bleError.isViaSocket() && socketComplete));
            result.setCriticalBattery((bleError.isViaBle() && bleCriticalBattery) || (bleError.isViaSocket() && socketCriticalBattery));
        }
        // Both branches return 25; whether it failed is carried in error and result.
        return 25;
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            if (logger.isInfoEnabled()) logger.info("received door status response: " + response);
            StatusCommand status = (StatusCommand) response;
            boolean accepted = status.isAccepted();
            boolean complete = status.isComplete();
            if (response.isViaBle()) {
                // Flags are ORed in, so a channel that once reported accepted or complete stays
                // so. A reply that came via neither channel changes no flag.
                bleAccepted |= accepted;
                bleComplete |= complete;
            } else if (response.isViaSocket()) {
                socketAccepted |= accepted;
                socketComplete |= complete;
            }
            result.applyGeneratedBy(response);
            // On acceptance, the lock status event is posted at once with the reply's channel, and
            // the operation waits (29) for state and complete replies.
            if (accepted) {
                result.setAccepted(true);
                LockStatusEvent event = new LockStatusEvent();
                event.setNukiId(params.getNukiId());
                event.setStatus(true);
                event.setTransactionId(params.getTransactionId());
                event.setChannel(response.getChannel());
                config.onEvent(event);
                // With auto unlock and skipComplete both set, acceptance ends the action, and
                // complete is reported true without any complete reply.
                if (params.getAutoUnlock() && params.getSkipComplete()) {
                    if (logger.isInfoEnabled()) logger.info("finishing door lock action at acceptance (auto unlock)");
                    result.setComplete(true);
                    return 25;
                }
                return 29;
            }
            if (complete) {
                if (logger.isInfoEnabled()) logger.info("received final complete");
                // Accepted is taken from the replying channel only. A socket complete after only
                // BLE accepted sets accepted to false, overwriting the earlier true.
                result.setAccepted((response.isViaBle() && bleAccepted) || (response.isViaSocket() && socketAccepted));
                result.setComplete(true);
                result.setCriticalBattery((response.isViaBle() && bleCriticalBattery) || (response.isViaSocket() && socketCriticalBattery));
                return 25;
            }
            // A status that is neither accepted nor complete marks the action failed and ends it.
            error = true;
            return 25;
        }
        if (response instanceof DoorStatesResponse) {
            DoorStatesResponse state = (DoorStatesResponse) response;
            // The last state reply per channel sets its battery flag; the state is forwarded as an
            // event and the operation keeps waiting.
            if (response.isViaBle()) {
                bleCriticalBattery = state.criticalBattery;
            } else if (response.isViaSocket()) {
                socketCriticalBattery = state.criticalBattery;
            }
            config.onEvent(createStateEvent(state, response.getChannel()));
            return 29;
        }
        // Any other reply is ignored and waiting continues.
        return 29;
    }

    /** The door's state event of a state reply. */
    public DoorStateEvent createStateEvent(DoorStatesResponse state, int channel) {
        DoorStateEvent event = new DoorStateEvent();
        event.setNukiId(params.getNukiId());
        event.setTransactionId(params.getTransactionId());
        event.setChannel(channel);
        event.setNukiState(state.nukiState);
        event.setLockState(state.lockState);
        event.setTrigger(state.trigger);
        // A missing timestamp stays null in the event.
        event.setTimestamp(state.timestamp != null ? state.timestamp.toDateTime() : null);
        event.setCriticalBattery(state.criticalBattery);
        event.setNewestConfigCount(state.newestConfigCount);
        event.setCurrentLeaveHomeTimer(state.currentLeaveHomeTimer);
        event.setLastLockAction(state.lastLockAction);
        event.setLastLockActionTrigger(state.lastLockActionTrigger);
        event.setLastLockActionCompletionStatus(state.lastLockActionCompletionStatus);
        event.setDoorSensorState(state.doorSensorState);
        event.setNightModeActive(state.nightModeActive);
        event.setAccessoryBatteryStateByte(state.accessoryBatteryStateByte);
        event.setKeypadBatteryStateSupported(state.isKeypadBatteryStateSupported());
        event.setKeypadBatteryStateCritical(state.isKeypadBatteryStateCritical());
        return event;
    }

    @Override
    public boolean canRetry() {
        // Once either channel has accepted, no retry can send the action again.
        return !(bleAccepted || socketAccepted);
    }

    @Override
    public void onStatusError(int reason) {
        // A BLE failure is attributed to BLE (2). If BLE had accepted, the result keeps BLE's
        // complete and battery flags and the base handler is skipped.
        result.setGeneratedBy(2);
        logger.error("got ble fail while door lock action " + reason);
        if (bleAccepted) {
            result.setAccepted(true);
            result.setComplete(bleComplete);
            result.setCriticalBattery(bleCriticalBattery);
        } else {
            super.onStatusError(reason);
        }
    }

    @Override
    public void onSocketError(int reason) {
        logger.error("got socket fail while door lock action " + reason);
        if (socketAccepted) {
            result.setAccepted(true);
            result.setComplete(socketComplete);
            result.setCriticalBattery(socketCriticalBattery);
            // After a socket acceptance, the base handler gets reason 0 instead of the real one;
            // otherwise the real reason is passed on.
            reason = 0;
        }
        super.onSocketError(reason);
    }
}
