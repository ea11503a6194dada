package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorFetchCombinedDataResult;

import org.apache.log4j.Logger;

/**
 * Fetches door state first, then the firmware version and the config if the parameters ask for
 * them, in that order.
 */
public class DoorFetchCombinedDataHandler extends DoorBleOperation {

    public final Logger logger;

    public final DoorFetchParameters params;

    public final DoorFetchCombinedDataResult result;

    /**
     * Each flag marks a stage as done, so a repeated reply of the same kind falls through to 29.
     */
    public boolean stateReceived = false;
    public boolean firmwareReceived = false;
    public boolean configReceived = false;
    public boolean challengeReceived = false;

    public byte[] challengeData;

    public DoorFetchCombinedDataHandler(DoorFetchParameters params) {
        logger = createLogger(DoorFetchCombinedDataHandler.class, params);

        result = new DoorFetchCombinedDataResult();

        setParameters(params);
        setResult(result);

        // Initiation types 0 and 1 get a 10000 timeout; other types keep the default.
        if (params.getInitiationType() == 0
            || params.getInitiationType() == 1) {
            setTimeout(10000);
        }

        this.params = params;

        result.setNukiId(params.getNukiId());
    }

    /**
     * The base handler runs first, so the earlier error code 6 is checked after it.
     */
    @Override
    public Result onTimeout(int event) {
        super.onTimeout(event);

        // code 6: remote access was refused earlier in this session
        if (getLastError().getCode() == 6) {
            logger.warn(
                "Received ble timeout but got remote access not allowed earlier - altering result");

            // Replaces the generic timeout with error 819 and flag 262144.
            result.setErrorCode(819);
            result.setErrorFlags(262144);
        }

        return result;
    }

    /**
     * Error codes 32 and 37 count as authorization errors.
     */
    @Override
    public int onResponseError(BleError response) {
        result.setAuthorizationError(response.getErrorCode() == 32
            || response.getErrorCode() == 37);

        return super.onResponseError(response);
    }

    /**
     * Same rewrite as onTimeout, so a failure after error 6 reports 819 as well.
     */
    @Override
    public void onFailure(int event) {
        super.onFailure(event);

        if (getLastError().getCode() == 6) {
            logger.warn(
                "Received ble failure but got remote access not allowed earlier - altering result");

            result.setErrorCode(819);
            result.setErrorFlags(262144);
        }
    }

    @Override
    public int onResponse(BleResponse response) {
        if (!stateReceived && response instanceof DoorStateResponse) {
            DoorStateResponse stateResponse = (DoorStateResponse) response;

            if (logger.isDebugEnabled()) {
                logger.debug("received door state response: " + stateResponse);
            }

            stateReceived = true;

            new DoorStateMapper().apply(result, stateResponse);

            // Returns 30 when more data is wanted and 28 when the state alone is enough.
            if (params.shouldReadFirmware() || params.shouldReadConfig()) {
                if (logger.isInfoEnabled()) {
                    logger.info("should read further data, firmware = " + params.shouldReadFirmware()
                        + ", " + "config = " + params.shouldReadConfig());
                }

                return 30;
            }

            return 28;
        }

        if (!firmwareReceived && response instanceof DoorFirmwareResponse) {
            DoorFirmwareResponse
                firmwareResponse =
                (DoorFirmwareResponse) response;

            if (logger.isDebugEnabled()) {
                logger.debug("received firmware state response: " + firmwareResponse);
            }

            firmwareReceived = true;

            result.setCurrentVersion(firmwareResponse.getCurrentVersion());
            result.setLockMechanismType(firmwareResponse.getLockMechanismType());

            // Returns 26 to go on to the config stage, otherwise 25.
            if (params.shouldReadConfig()) {
                if (logger.isInfoEnabled()) {
                    logger.info("should read config data");
                }
                return 26;
            }

            return 25;
        }

        // The challenge must come before the config read, which uses challengeData.
        if (!challengeReceived && response instanceof DoorChallengeResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received challenge response: " + response);
            }

            challengeReceived = true;
            challengeData = ((DoorChallengeResponse) response).getChallenge();

            return 26;
        }

        if (!configReceived && response instanceof DoorConfigResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received config response: " + response);
            }

            configReceived = true;

            return 28;
        }

        return 29;
    }

    /**
     * Picks the next request from the stage flags, and returns null once every requested stage is
     * done.
     */
    @Override
    public CommandPacket nextRequest() {
        if (!stateReceived) {
            if (logger.isInfoEnabled()) {
                logger.info("stage 1, fetching door state");
            }

            return new CommandPacket(3, params.getAddress(), PacketFactory.createStatusRequest());
        }

        if (!firmwareReceived && params.shouldReadFirmware()) {
            if (logger.isInfoEnabled()) {
                logger.info("stage 2, fetching firmware version");
            }

            return new CommandPacket(3, params.getAddress(), PacketFactory.createTransferStatusRequest());
        }

        // Reading the config takes two requests: the challenge first, then the config request
        // carrying that challenge.
        if (!configReceived && params.shouldReadConfig()) {
            if (!challengeReceived) {
                if (logger.isInfoEnabled()) {
                    logger.info("stage 3, fetching challenge for read config");
                }

                return new CommandPacket(3, params.getAddress(),
                    PacketFactory.createChallengeRequest());
            }

            if (logger.isInfoEnabled()) {
                logger.info("stage 3, reading config");
            }

            return new CommandPacket(3, params.getAddress(), new ConfigRequestBody(challengeData));
        }

        return null;
    }

    /**
     * Socket event 6 sets error 819 before the base handling runs.
     */
    @Override
    public void onSocketFail(int event) {
        if (event == 6) {
            result.setErrorCode(819);
        }

        super.onSocketFail(event);
    }
}
