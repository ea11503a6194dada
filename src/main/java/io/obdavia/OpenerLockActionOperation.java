/*
 * Runs an opener lock action that can be answered over BLE, over a socket, or both. handleResponse
 * records, for each channel, whether a status said accepted or complete, and the critical-battery
 * value that channel's state response carried. handleError, createErrorResult, onStatusError and
 * onSocketError use those flags to turn a later failure or timeout into success once the channel
 * in question had accepted the action. State responses also reset the timeout while the action
 * runs. The request is built from OpenerLockActionConfig and the challenge, and is not sent again
 * once BLE has accepted.
 */
package io.obdavia;

import android.annotation.SuppressLint;

import io.obdavia.core.communication.event.opener.OpenerLockStatusEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.opener.OpenerLockActionResult;

import org.apache.log4j.Logger;

public class OpenerLockActionOperation extends SignedStatefulResult {

    public final Logger logger;

    public OpenerLockActionConfig params;
    public OpenerLockActionResult result;

    /**
     * Accepted and complete flags for each channel, written by handleResponse and read by the
     * error, timeout and retry paths; nothing here sets them back to false.
     */
    public volatile boolean bleAccepted = false;
    public volatile boolean socketAccepted = false;
    public volatile boolean bleComplete = false;
    public volatile boolean socketComplete = false;
    /**
     * Latest critical-battery value from each channel's state response, used when that channel's
     * success is written.
     */
    public volatile Boolean bleStateValue = false;
    public volatile Boolean socketStateValue = false;

    public OpenerLockActionOperation(OpenerLockActionConfig params) {
        logger = createLogger(OpenerLockActionOperation.class, params);
        result = new OpenerLockActionResult();
        this.params = params;
        setResult(result);
        setState(params);
        // Default timeout of 15000 ms; handleResponse changes it when a state response arrives.
        setTimeout(15000);
    }

    private BaseCommand createLockActionRequest() {
        return new LockActionRequest(getChallenge(), params.getAppId(), params.getAction(), params.isAutoUnlock(), false, params.isNfc());
    }

    /**
     * These four codes send handleError down the failure branch even when the reporting channel
     * had already accepted.
     */
    private boolean isRecoverableError(BleError error) {
        return error.getErrorCode() == 69
                || error.getErrorCode() == 70
                || error.getErrorCode() == 71
                || error.getErrorCode() == 76;
    }

    @Override
    public Result createErrorResult(int status) {
        result.setDesiredAction(params.getAction());
        result.setNukiId(params.getNukiId());
        result.setTransactionId(params.getTransactionId());

        // On timeout, BLE evidence wins over socket evidence. An accepted BLE status is reported
        // with generated-by 2 and the BLE flags, otherwise an accepted socket status with
        // generated-by 1; only when neither channel accepted is the error result built.
        if (bleAccepted) {
            if (logger.isInfoEnabled()) logger.info("writing success despite timeout (ble status == accepted)");
            result.setGeneratedBy(2);
            result.setAccepted(true);
            result.setComplete(bleComplete);
            result.setCriticalBattery(bleStateValue);
        } else if (socketAccepted) {
            if (logger.isInfoEnabled()) logger.info("writing success despite timeout (socket status == accepted)");
            result.setGeneratedBy(1);
            result.setAccepted(true);
            result.setComplete(socketComplete);
            result.setCriticalBattery(socketStateValue);
        } else {
            error = true;
            super.createErrorResult(status);
        }

        return result;
    }

    @Override
    public Result buildResult() {
        result.setDesiredAction(params.getAction());
        return super.buildResult();
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        // Once BLE has accepted, null is returned so the action is not sent twice; socket
        // acceptance alone does not prevent a resend.
        if (bleAccepted) {
            logger.error(getClass().getSimpleName() + " was accepted by device already, not sending it again");
            return null;
        } else {
            if (logger.isInfoEnabled()) logger.info("executing lock action, auto unlock = " + params.isAutoUnlock() + ", nfc = " + params.isNfc() + ", action = " + (int) params.getAction());
            return new CommandPacket(3, params.getDeviceType(), createLockActionRequest());
        }
    }

    @Override
    public int handleError(BleError bleError) {
        if (logger.isDebugEnabled()) logger.debug("ble error caught at lock action: " + bleError);
        result.setReceivedErrorFromDevice(true);
        result.applyGeneratedBy(bleError);

        // The result is a failure unless the code is outside the four listed ones and the error's
        // own channel had accepted. Example: BLE accepted, and a BLE error with code 64 arrives;
        // this gives success with the BLE complete and battery flags. The same error over an
        // unaccepted socket gives failure, with detailed state 803 if its command id is 13.
        if (isRecoverableError(bleError) || !((bleError.isViaBle() && bleAccepted) || (bleError.isViaSocket() && socketAccepted))) {
            logger.error("writing lock action failure (see line above)");
            error = true;

            if (bleError.getErrorCommandId() == 13
                    && bleError.getErrorCode() == 64) {
                result.setError(true);
                result.setDetailedErrorState(803);
            } else if (bleError.getErrorCode() == 66) {
                result.setDetailedErrorState(805);
            } else if (bleError.getErrorCode() == 76 || bleError.getErrorCode() == 73) {
                result.setDetailedErrorState(806);
            }
        } else {
            if (logger.isInfoEnabled()) logger.info("writing success despite failure (channel " + bleError.getChannel() + " status == accepted)");
            result.setError(false);
            result.setDetailedErrorState(500);
            error = false;
            result.setAccepted(true);
            result.setComplete(((bleError.isViaBle() && bleComplete) || (bleError.isViaSocket() && socketComplete)));
            result.setCriticalBattery((bleError.isViaBle() && bleStateValue) || (bleError.isViaSocket() && socketStateValue));
        }

        // Both branches return 25, the same code handleResponse returns after a final result.
        return 25;
    }

    @Override
    public int handleResponse(BleResponse resp) {
        if (resp instanceof StatusCommand) {
            if (logger.isInfoEnabled()) logger.info("received opener status response: " + resp);
            StatusCommand status = (StatusCommand) resp;
            boolean accepted = status.isAccepted();
            boolean complete = status.isComplete();

            // A status sets only its own channel's flags; a message that is neither BLE nor socket
            // leaves them unchanged.
            if (accepted && resp.isViaBle()) {
                bleAccepted = true;
            } else if (accepted && resp.isViaSocket()) {
                socketAccepted = true;
            }

            if (complete && resp.isViaBle()) {
                bleComplete = true;
            } else if (complete && resp.isViaSocket()) {
                socketComplete = true;
            }

            result.setAccepted(accepted);

            // Accepted but not yet complete sends an OpenerLockStatusEvent through config, so
            // acceptance is reported before completion.
            if (accepted && !complete) {
                OpenerLockStatusEvent event = new OpenerLockStatusEvent();
                event.setNukiId(params.getNukiId());
                event.setLockActionSuccess(true);
                event.setTransactionId(params.getTransactionId());
                event.setChannel(resp.getChannel());
                config.onEvent(event);
            }

            result.applyGeneratedBy(resp);

            // With auto unlock, an accepted status counts as success at once. The method returns
            // 25 when isSkipComplete marks the result complete, otherwise 29, the same code
            // returned while no final status has arrived.
            if (accepted && params.isAutoUnlock()) {
                if (logger.isInfoEnabled()) logger.info("received accepted via ble for auto unlock");
                if (logger.isInfoEnabled()) logger.info("writing immediate success for auto unlock case");
                result.setAccepted(true);

                if (params.isSkipComplete()) {
                    if (logger.isInfoEnabled()) logger.info("Finishing operation as we don't want to wait for complete");
                    result.setComplete(true);
                    return 25;
                } else {
                    return 29;
                }
            } else if ((resp.isViaBle() && bleComplete) || (resp.isViaSocket() && socketComplete)) {
                if (logger.isInfoEnabled()) logger.info("received final complete");

                if (logger.isInfoEnabled()) logger.info("writing lock action success: " + result);
                result.applyGeneratedBy(resp);

                result.setAccepted((resp.isViaBle() && bleAccepted) || (resp.isViaSocket() && socketAccepted));
                result.setComplete(true);
                result.setCriticalBattery((resp.isViaBle() && bleStateValue) || (resp.isViaSocket() && socketStateValue));

                return 25;
            } else {
                return 29;
            }
        } else if (resp instanceof KeyTurnerStatesResponse) {
            if (resp.isViaBle() || resp.isViaSocket()) {
                if (logger.isInfoEnabled()) logger.info("received opener state response: " + resp);

                // The battery value is stored before the acceptance check, so it is kept even if
                // the response is then ignored.
                if (resp.isViaBle()) {
                    bleStateValue = ((KeyTurnerStatesResponse) resp).isCriticalBattery();
                } else if (resp.isViaSocket()) {
                    socketStateValue = ((KeyTurnerStatesResponse) resp).isCriticalBattery();
                }

                if ((!socketAccepted && resp.isViaSocket()) || (!bleAccepted && resp.isViaBle())) {
                    if (logger.isDebugEnabled()) logger.debug("ignoring state response as no status accepted has been received");
                    return 27;
                }

                // Lock state 7 stretches the timeout to the opening duration in seconds plus 3000
                // ms, so 5 becomes 8000 ms, or to 33000 ms when the duration is negative. Any
                // other state restores 15000 ms.
                if (((KeyTurnerStatesResponse) resp).getLockState() == 7) {
                    int opentime;
                    if (params.getOpeningDuration() > -1) {
                        opentime = params.getOpeningDuration() * 1000 + 3000;
                        if (logger.isDebugEnabled()) logger.debug("setting opening timeout to " + opentime + "ms");
                    } else {
                        opentime = 33000;
                        if (logger.isDebugEnabled()) logger.debug("opening duration unknown, assuming max timeout of " + 33000 + "ms");
                    }
                    setTimeout(opentime);
                } else {
                    setTimeout(15000);
                }
            }
        }

        return 27;
    }

    @Override
    public boolean canRetry() {
        // Retrying is allowed only while neither channel has accepted, matching the resend guard
        // in buildRequestWithChallenge.
        return !(bleAccepted || socketAccepted);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onStatusError(int bleStatus) {
        // The base handler is not called. This method writes success from the BLE flags when BLE
        // had accepted; otherwise it marks an error and maps status 9 to detailed state 812.
        result.setGeneratedBy(2);
        logger.error("got ble fail while lock action " + bleStatus);

        if (bleAccepted) {
            if (logger.isInfoEnabled()) logger.info("writing success despite failure (ble status == accepted)");
            result.setAccepted(true);
            result.setComplete(bleComplete);
            result.setCriticalBattery(bleStateValue);
        } else {
            logger.error("writing lock action failure: ble fail");
            if (bleStatus == 9) {
                result.setDetailedErrorState(812);
            }
            error = true;
        }
    }

    @Override
    public void onSocketError(int socketStatus) {
        logger.error("got socket fail while lock action " + socketStatus);

        // After a socket acceptance, the success is written here and status 0 is passed to the
        // base handler in place of the real status.
        if (socketAccepted) {
            if (logger.isInfoEnabled()) logger.info("writing success despite failure (socket status == accepted)");
            result.setAccepted(true);
            result.setComplete(socketComplete);
            result.setCriticalBattery(socketStateValue);
            socketStatus = 0;
        }

        super.onSocketError(socketStatus);
    }
}
