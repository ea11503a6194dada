/*
 * Runs a staged BLE read of a door device and collects the answers into one
 * DoorFetchCombinedDataResult. getNextRequest() picks the next packet from the received flags:
 * state first, then firmware if asked for, then a challenge followed by a config read if asked
 * for, and null when nothing is left. handleResponse() accepts each response type only once, sets
 * its flag, copies data into the result and returns a code for the base class. The error hooks can
 * replace the error and lock state in the result when internal error code 6 was recorded.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorFetchCombinedDataResult;

import org.apache.log4j.Logger;

public class DoorFetchCombinedDataHandler extends StatefulResultBase {

    public final Logger logger;

    public final DoorFetchParameters params;

    public final DoorFetchCombinedDataResult result;

    /**
     * Each flag goes true only once, when the matching response first arrives; it is what
     * getNextRequest() reads to choose the next stage.
     */
    public boolean stateReceived = false;
    public boolean firmwareReceived = false;
    public boolean configReceived = false;
    public boolean challengeReceived = false;

    /**
     * Filled from the challenge response and used as the argument of the config-read command, so
     * the config stage cannot run until it is set.
     */
    public byte[] challengeData;

    public DoorFetchCombinedDataHandler(DoorFetchParameters params) {
        logger = createLogger(DoorFetchCombinedDataHandler.class, params);

        result = new DoorFetchCombinedDataResult();

        setState(params); setOperationData(params);
        setResult(result);

        // The timeout is set only for operation types 0 and 1; other types keep whatever the base
        // class uses.
        if (params.getOperationType() == 0
            || params.getOperationType() == 1) {
            setTimeout(10000);
        }

        this.params = params;

        // The result carries the device id from the start, so even an error result names the
        // device.
        result.setNukiId(params.getNukiId());
    }

    @Override
    public Result createErrorResult(int event) {
        // The base call runs first, so the check below sees the internal error code as it stands
        // after the base class has handled the event.
        super.createErrorResult(event);

        // code 6: remote access was refused earlier in this session
        if (result.getInternalErrorCode() == 6) {
            logger.warn(
                "Received ble timeout but got remote access not allowed earlier - altering result");

            result.setDetailedErrorState(819);
            result.setLockState(262144);
        }

        return result;
    }

    @Override
    public int handleError(BleError response) {
        // Flags an authorization error for error codes 32 and 37 only, then lets the base class
        // decide the return code.
        result.setAuthorizationError(response.getErrorCode() == 32
            || response.getErrorCode() == 37);

        return super.handleError(response);
    }

    @Override
    public void onStatusError(int event) {
        // Same override as createErrorResult, applied on the status-error path.
        super.onStatusError(event);

        if (result.getInternalErrorCode() == 6) {
            logger.warn(
                "Received ble failure but got remote access not allowed earlier - altering result");

            result.setDetailedErrorState(819);
            result.setLockState(262144);
        }
    }

    @Override
    public int handleResponse(BleResponse response) {
        // A second state response is not matched here and, unless another branch takes it, ends at
        // code 29.
        if (!stateReceived && response instanceof DoorStatesResponse) {
            DoorStatesResponse stateResponse = (DoorStatesResponse) response;

            if (logger.isDebugEnabled()) {
                logger.debug("received door state response: " + stateResponse);
            }

            stateReceived = true;

            new DoorStateResultMapper().map(result, stateResponse);

            // Returns 30 when firmware or config is still wanted and 28 when the state alone
            // finishes the fetch. For example, with only shouldReadConfig() true, the code is 30
            // and the next request is the challenge.
            if (params.shouldReadFirmware() || params.shouldReadConfig()) {
                if (logger.isInfoEnabled()) {
                    logger.info("should read further data, firmware = " + params.shouldReadFirmware()
                        + ", " + "config = " + params.shouldReadConfig());
                }

                return 30;
            }

            return 28;
        }

        if (!firmwareReceived && response instanceof DoorFirmwareTransferStatusResponse) {
            DoorFirmwareTransferStatusResponse
                firmwareResponse =
                (DoorFirmwareTransferStatusResponse) response;

            if (logger.isDebugEnabled()) {
                logger.debug("received firmware state response: " + firmwareResponse);
            }

            firmwareReceived = true;

            result.setCurrentVersion(firmwareResponse.getCurrentVersion());
            result.setLockMechanismType(firmwareResponse.getLockMechanismType());

            // After firmware, 26 is returned if config is still wanted and 25 if not.
            if (params.shouldReadConfig()) {
                if (logger.isInfoEnabled()) {
                    logger.info("should read config data");
                }
                return 26;
            }

            return 25;
        }

        if (!challengeReceived && response instanceof ChallengeResponse2) {
            if (logger.isDebugEnabled()) {
                logger.debug("received challenge response: " + response);
            }

            challengeReceived = true;
            challengeData = ((ChallengeResponse2) response).getChallenge();

            // The challenge always returns 26, since a challenge is requested only on the config
            // path.
            return 26;
        }

        if (!configReceived && response instanceof DoorConfigResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received config response: " + response);
            }

            // The config response sets only the flag; no fields from it are copied into the result
            // here.
            configReceived = true;

            return 28;
        }

        // Returned for any unexpected or repeated response.
        return 29;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (!stateReceived) {
            if (logger.isInfoEnabled()) {
                logger.info("stage 1, fetching door state");
            }

            return new CommandPacket(3, params.getDeviceType(), PacketFactory.createStatusRequest());
        }

        // The firmware stage is skipped when not requested, even though its flag stays false.
        if (!firmwareReceived && params.shouldReadFirmware()) {
            if (logger.isInfoEnabled()) {
                logger.info("stage 2, fetching firmware version");
            }

            return new CommandPacket(3, params.getDeviceType(), PacketFactory.createTransferStatusRequest());
        }

        if (!configReceived && params.shouldReadConfig()) {
            if (!challengeReceived) {
                if (logger.isInfoEnabled()) {
                    logger.info("stage 3, fetching challenge for read config");
                }

                return new CommandPacket(3, params.getDeviceType(),
                    PacketFactory.createChallengeRequest());
            }

            if (logger.isInfoEnabled()) {
                logger.info("stage 3, reading config");
            }

            return new CommandPacket(3, params.getDeviceType(), new KeyCommand(challengeData));
        }

        // Null means every requested stage has finished.
        return null;
    }

    @Override
    public void onSocketError(int event) {
        // Event 6 sets the detailed error state before the base handler runs.
        if (event == 6) {
            result.setDetailedErrorState(819);
        }

        super.onSocketError(event);
    }
}
