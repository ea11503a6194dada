/*
 * Sends one lock action to a device and merges replies from two channels, BLE and socket, into a
 * single LockActionResult. Each channel has its own accepted, complete and battery-critical flags,
 * which handleResponse sets from status and keyturner state responses. Errors, channel failures
 * and timeouts read those flags: once a channel has accepted the action, a later failure on it is
 * written as success, retries stop and the request is not rebuilt for BLE. Keyturner states also
 * stretch or reset the operation timeout.
 */
package io.obdavia;

import io.obdavia.core.communication.event.LockStatusEvent;
import io.obdavia.core.communication.result.LockActionResult;
import io.obdavia.core.communication.result.Result;

import org.apache.log4j.Logger;

public class LockActionOperation extends SignedStatefulResult {

    public final Logger logger;

    /**
     * Per-channel progress flags; volatile, so a write on one thread is visible to other threads
     * reading them in the handlers below.
     */
    public volatile boolean bleAccepted = false;
    public volatile boolean socketAccepted = false;

    public volatile boolean bleComplete = false;
    public volatile boolean socketComplete = false;

    /**
     * Battery-critical state last reported on each channel; it is stored even before that channel
     * accepts.
     */
    public volatile Boolean bleKeyturnerState = false;
    public volatile Boolean socketKeyturnerState = false;

    public StatusFrame config;
    public LockActionResult result;

    /**
     * The same result instance is passed to setResult and then changed in place by every handler;
     * the timeout starts at 15000 ms.
     */
    public LockActionOperation(final StatusFrame config) {
        logger = createLogger(LockActionOperation.class, config);

        this.result = new LockActionResult();

        this.config = config;
        setResult(result);
        setState(this.config);
        setTimeout(15000);
    }

    private BaseCommand buildRequest() {
        return new LockActionRequest(getChallenge(), config.getIndex(), config.getType(),
                config.isEnabled(), config.isPaused(), config.isActive());
    }

    /**
     * True for error codes 66 through 76 inclusive; these make handleError report failure even on
     * a channel that accepted.
     */
    private boolean isLockActionError(final BleError error) {
        return error.getErrorCode() == 66 || error.getErrorCode() == 67 || error.getErrorCode() == 68 || error.getErrorCode() == 69
                || error.getErrorCode() == 70 || error.getErrorCode() == 71 || error.getErrorCode() == 72
                || error.getErrorCode() == 73 || error.getErrorCode() == 74 || error.getErrorCode() == 75 || error.getErrorCode() == 76;
    }

    @Override
    public Result createErrorResult(int what) {
        result.setDesiredAction(config.getType());
        result.setNukiId(config.getNukiId());
        result.setTransactionId(config.getTransactionId());

        if(bleAccepted) {
            if(logger.isInfoEnabled())
                logger.info("writing success despite timeout (ble status == accepted)");
            result.setGeneratedBy(2);
            result.setAccepted(true);
            result.setComplete(bleComplete);
            result.setCriticalBattery(bleKeyturnerState);
        }else if(socketAccepted) {
            if(logger.isInfoEnabled())
                logger.info("writing success despite timeout (socket status == accepted)");
            result.setGeneratedBy(1);
            result.setAccepted(true);
            result.setComplete(socketComplete);
            result.setCriticalBattery(socketKeyturnerState);
        } else {
            error = true;
            super.createErrorResult(what);
        }
        return result;
    }

    @Override
    public Result buildResult() {
        result.setDesiredAction(config.getType());

        return super.buildResult();
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if(bleAccepted) {
            logger.error(getClass().getSimpleName() + " was accepted by SL already, not sending it again");
            return null;
        }

        if(logger.isInfoEnabled()) logger.info("executing lock action, auto unlock = " + config.isEnabled() + ", action = " + (int) config.getType());

        return new CommandPacket(3, config.getDeviceType(), buildRequest());
    }

    @Override
    public int handleError(BleError error) {
        if(logger.isDebugEnabled())
            logger.debug("ble error caught at lock action: " + error);

        result.setReceivedErrorFromDevice(true);
        result.applyGeneratedBy(error);

        // Failure unless the error's own channel has accepted. For example, a BLE error with code
        // 48 after bleAccepted is written as success, while the same error before BLE acceptance
        // is a failure with detailed state 807; a socket acceptance does not rescue a BLE error.
        if( ( isLockActionError(error) || ( (!error.isViaBle() || !bleAccepted) && (!error.isViaSocket() || !socketAccepted) ) )
                ){

            logger.error("writing lock action failure (see line above)");
            this.error = true;

            // Error codes without a mapping here leave the detailed error state unchanged.
            if(error.getErrorCommandId() == 13 && error.getErrorCode() == 64){
                result.setError2(true);
                result.setDetailedErrorState(803);
            } else if (error.getErrorCode() == 66) {
                result.setDetailedErrorState(805);
            } else if (error.getErrorCode() == 76 || error.getErrorCode() == 73) {
                result.setDetailedErrorState(806);
            } else if (error.getErrorCode() == 48){
                result.setDetailedErrorState(807);
            }

        }else{
            // the lock already accepted the action on this channel
            if(logger.isInfoEnabled())
                logger.info("writing success despite failure (channel " + error.getChannel() + " status == accepted)");
            result.setError2(false);
            result.setDetailedErrorState(500);

            this.error = false;
            result.setAccepted(true);
            // The complete and battery values come from the channel that carried the error.
            result.setComplete((error.isViaBle() && bleComplete) || (error.isViaSocket() && socketComplete));
            result.setCriticalBattery(((error.isViaBle() && bleKeyturnerState) || (error.isViaSocket() && socketKeyturnerState)));
        }

        // Both branches return 25.
        return 25;
    }

    @Override
    public int handleResponse(BleResponse response) {
        if(response instanceof StatusCommand) {
            if(logger.isInfoEnabled())
                logger.info("received status response: " + response);

            StatusCommand statusResponse = (StatusCommand) response;

            boolean statusAccepted = statusResponse.isAccepted();
            // Accepted is status 1, complete status 0 (read as isFailure()).
            boolean statusComplete = statusResponse.isFailure();

            // A response counts for one channel only, with BLE checked first; these flags are only
            // ever set to true, never cleared.
            if(statusAccepted && response.isViaBle()) {
                bleAccepted = true;
            } else if(statusAccepted && response.isViaSocket()) {
                socketAccepted = true;
            }

            if(statusComplete && response.isViaBle()) {
                bleComplete = true;
            } else if(statusComplete && response.isViaSocket()) {
                socketComplete = true;
            }

            // This overwrites accepted from the current response, so a non-accepted status can set
            // it back to false.
            result.setAccepted(statusAccepted);

            // A status that is accepted but not yet complete raises a LockStatusEvent on the
            // response's channel.
            if(statusAccepted && !statusComplete) {
                LockStatusEvent event = new LockStatusEvent();
                event.setNukiId(config.getNukiId());
                event.setStatus(true);
                event.setTransactionId(config.getTransactionId());
                event.setChannel(response.getChannel());
                getConfig().onEvent(event);
            }

            result.applyGeneratedBy(response);

            // When config is enabled and BLE accepted, accepted is written at once; if config is
            // visible, the operation ends as complete, otherwise the complete check below is
            // skipped and 29 is returned.
            if (statusAccepted && response.isViaBle() && config.isEnabled()) {
                if(logger.isInfoEnabled())
                    logger.info("received accepted via ble for auto unlock");
                if(logger.isInfoEnabled())
                    logger.info("writing immediate success for auto unlock case");
                result.setAccepted(true);
                if (config.isVisible()) {
                    if (logger.isInfoEnabled())
                        logger.info("Finishing operation as we don't want to wait for complete");
                    result.setComplete(true);
                    return 25;
                }
            } else if ((response.isViaBle() && bleComplete) || (response.isViaSocket() && socketComplete)) {
                if (logger.isInfoEnabled())
                    logger.info("received final complete");

                if(logger.isInfoEnabled())
                    logger.info("writing lock action success: " + result);

                result.applyGeneratedBy(response);
                result.setAccepted((response.isViaBle() && bleAccepted) || (response.isViaSocket() && socketAccepted));
                result.setComplete(true);
                result.setCriticalBattery(((response.isViaBle() && bleKeyturnerState) || (response.isViaSocket() && socketKeyturnerState)));
                return 25;
            }

            // Returned after a status response that did not end the operation.
            return 29;
        } else if(response instanceof KeyturnerStateResponse) {
            if (response.isViaBle() || response.isViaSocket()) {
                if(logger.isInfoEnabled()) {
                    logger.info("received keyturner state response: " + response);
                }

                // The battery flag is stored before the acceptance check, so an ignored response
                // still updates it.
                if (response.isViaBle()) {
                    bleKeyturnerState = ((KeyturnerStateResponse) response).isBatteryCritical();
                } else if (response.isViaSocket()) {
                    socketKeyturnerState = ((KeyturnerStateResponse) response).isBatteryCritical();
                }

                // A state response on a channel that has not accepted leaves the timeout
                // unchanged.
                if ((!socketAccepted && response.isViaSocket()) || (!bleAccepted && response.isViaBle())) {
                    if(logger.isDebugEnabled())
                        logger.debug("ignoring state response as no status accepted has been received");
                    return 27;
                }

                int keyturnerState = ((KeyturnerStateResponse) response).getLockState();

                // unlatch
                if (keyturnerState == 5){
                    int timeoutMs;
                    if(config.getCount() > -1) {
                        // For example, count 5 gives 5 * 1000 + 3000 = 8000 ms and count 0 gives
                        // 3000 ms; a count of -1 or lower falls back to 33000 ms.
                        timeoutMs = config.getCount() * 1000 + 3000;
                        if(logger.isDebugEnabled()) logger.debug("setting unlatch timeout to " + timeoutMs + "ms");
                    } else {
                        timeoutMs = 33000;
                        if(logger.isDebugEnabled()) logger.debug("unlatch duration unknown, assuming max timeout of " + timeoutMs + "ms");
                    }

                    setTimeout(timeoutMs);
                } else {
                    // leave home
                    if (keyturnerState == 6) {
                        int timeoutMs = 30000;
                        if (config.getOffset() > -1) {
                            // For example, offset 20 gives 21000 ms; an offset of -1 or lower
                            // keeps 30000 ms.
                            timeoutMs = config.getOffset() * 1000 + 1000;
                            if (logger.isDebugEnabled())
                                logger.debug("setting leave home timeout to " + timeoutMs + "ms");
                        }

                        setTimeout(timeoutMs);
                    } else {
                        // Any other lock state resets the timeout to the initial 15000 ms.
                        setTimeout(15000);
                    }
                }
            }

            // Returned for state responses and for any other response type.
            return 27;
        }

        return 27;
    }

    @Override
    public boolean canRetry() {
        // Retries stop once either channel has accepted, so an accepted action is not repeated.
        return !(bleAccepted || socketAccepted);
    }
    @Override
    public void onStatusError(final int reason) {
        // generatedBy is set to 2 whether or not BLE accepted.
        result.setGeneratedBy(2);
        logger.error("got ble fail while lock action " + reason);
        if(bleAccepted){
            if(logger.isInfoEnabled())
                logger.info("writing success despite failure (ble status == accepted)");

            result.setAccepted(true);
            result.setComplete(bleComplete);
            result.setCriticalBattery(bleKeyturnerState);
        }else{
            logger.error("writing lock action failure: ble fail");
            super.onStatusError(reason);
        }
    }

    @Override
    public void onSocketError(int reason) {
        logger.error("got socket fail while lock action " + reason);

        // When the socket has accepted, success is written and the base handler gets reason 0
        // instead of the original; otherwise the original reason is passed on. Unlike
        // onStatusError, the base handler runs in both cases.
        if(socketAccepted){
            if(logger.isInfoEnabled())
                logger.info("writing success despite failure (socket status == accepted)");

            result.setAccepted(true);
            result.setComplete(socketComplete);
            result.setCriticalBattery(socketKeyturnerState);

            reason = 0;
        }

        super.onSocketError(reason);
    }
}
