/*
 * Writes a lock's advanced settings in one BLE request and checks the status reply. The base class
 * supplies the challenge; buildRequestWithChallenge() then builds a settings message from the
 * parameters and sends it as a type 3 packet. handleResponse() marks the operation failed when the
 * status reply is incomplete and copies its source data into the result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.SetAdvancedConfigResult;

import org.apache.log4j.Logger;

public class SetAdvancedConfigHandler extends BaseBleOperation {

    public final Logger logger;

    /**
     * Not final, unlike the logger, but read only when the request is built, so a change made
     * after that does not affect the sent message.
     */
    public AdvancedConfigParameters config;

    public SetAdvancedConfigHandler(AdvancedConfigParameters config) {
        logger = createLogger(SetAdvancedConfigHandler.class, config);

        setOperationData(config);
        setResult(new SetAdvancedConfigResult());
        this.config = config;
    }

    /**
     * Copies all twenty-six options into one settings message (command 53, the advanced config read's writable fields) with the lock's challenge.
     */
    private BaseCommand buildAdvancedConfig() {
        // The message is tied to the current challenge from the base class and to a value
        // formatted from the device type and security PIN.
        LockSettingsMessage message = new LockSettingsMessage(getChallenge(),
            VersionFormatter.format(config.getDeviceType(), config.getSecurityPin()));

        message.setOpenDuration(config.getFirstOption());
        message.setCloseDuration(config.getSecondOption());
        message.setRingDuration(config.getThirdOption());
        message.setUnlockDuration(config.getFourthOption());
        message.setPrimaryMode(config.getFifthOption());
        message.setSecondaryMode(config.getSixthOption());
        message.setTertiaryMode(config.getSeventhOption());
        message.setLedEnabled(config.getEighthOption());
        message.setQuaternaryMode(config.getNinthOption());
        message.setButtonEnabled(config.getTenthOption());
        // The only option narrowed by a cast: values outside -128 to 127 wrap, so 200 is sent as
        // -56.
        message.setAutoLockMode((byte) config.getEleventhOption());
        message.setAutoLockDuration(config.getTwelfthOption());
        message.setDoubleTapEnabled(config.getThirteenthOption());
        message.setSoundEnabled(config.getFourteenthOption());
        message.setStepOne(config.getFifteenthOption());
        message.setStepTwo(config.getSixteenthOption());
        message.setStepThree(config.getSeventeenthOption());
        message.setStepFour(config.getEighteenthOption());
        message.setVibrationEnabled(config.getNineteenthOption());
        message.setRingEnabled(config.getTwentiethOption());
        message.setStatusFlagOne(config.getTwentyFirstOption());
        message.setStatusFlagTwo(config.getTwentySecondOption());
        message.setStatusFlagThree(config.getTwentyThirdOption());
        message.setStatusFlagFour(config.getTwentyFourthOption());
        message.setThresholdValue(config.getTwentyFifthOption());
        message.setThresholdEnabled(config.getTwentySixthOption());

        return message;
    }

    @Override
    public int handleResponse(BleResponse response) {
        // Any other response type returns 29 and leaves the error flag unchanged.
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: " + response);
            }

            // An incomplete status still returns 25; failure is shown only through the error flag.
            if (!((StatusCommand) response).isComplete()) {
                error = true;
            }

            // The result is updated from every status reply, complete or not.
            result.applyGeneratedBy(response);
            return 25;
        }

        return 29;
    }

    @Override
    public void onSocketError(int event) {
        // Logged at error level with the event code, then handled by the base class as usual.
        logger.error("got socket fail while setting advanced config " + event);
        super.onSocketError(event);
    }

    /**
     * Sends one command (type 3) to the configured device, with the challenge it gave for it.
     */
    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("setting advanced config");
        }

        return new CommandPacket(3, config.getDeviceType(), buildAdvancedConfig());
    }
}
