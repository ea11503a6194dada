package io.obdavia;

import io.obdavia.core.communication.result.keyturner.SetAdvancedConfigResult;

import org.apache.log4j.Logger;

/**
 * BLE operation that writes the advanced config to a lock in a single request.
 */
public class SetAdvancedConfigHandler extends BaseBleOperation {

    public final Logger logger;

    public AdvancedConfigParameters config;

    public SetAdvancedConfigHandler(AdvancedConfigParameters config) {
        logger = createLogger(SetAdvancedConfigHandler.class, config);

        setParameters(config);
        setResult(new SetAdvancedConfigResult());
        this.config = config;
    }

    /**
     * Copies all twenty-six options into one settings message bound to the current session.
     */
    private BaseCommand buildAdvancedConfig() {
        LockSettingsMessage message = new LockSettingsMessage(getSessionInfo(),
            VersionFormatter.format(config.getAddress(), config.getVersionInfo()));

        message.setFirstOption(config.getFirstOption());
        message.setSecondOption(config.getSecondOption());
        message.setThirdOption(config.getThirdOption());
        message.setFourthOption(config.getFourthOption());
        message.setFifthOption(config.getFifthOption());
        message.setSixthOption(config.getSixthOption());
        message.setSeventhOption(config.getSeventhOption());
        message.setEighthOption(config.getEighthOption());
        message.setNinthOption(config.getNinthOption());
        message.setTenthOption(config.getTenthOption());
        // The eleventh option is narrowed to a byte here, so values outside the byte range wrap.
        message.setEleventhOption((byte) config.getEleventhOption());
        message.setTwelfthOption(config.getTwelfthOption());
        message.setThirteenthOption(config.getThirteenthOption());
        message.setFourteenthOption(config.getFourteenthOption());
        message.setFifteenthOption(config.getFifteenthOption());
        message.setSixteenthOption(config.getSixteenthOption());
        message.setSeventeenthOption(config.getSeventeenthOption());
        message.setEighteenthOption(config.getEighteenthOption());
        message.setNineteenthOption(config.getNineteenthOption());
        message.setTwentiethOption(config.getTwentiethOption());
        message.setTwentyFirstOption(config.getTwentyFirstOption());
        message.setTwentySecondOption(config.getTwentySecondOption());
        message.setTwentyThirdOption(config.getTwentyThirdOption());
        message.setTwentyFourthOption(config.getTwentyFourthOption());
        message.setTwentyFifthOption(config.getTwentyFifthOption());
        message.setTwentySixthOption(config.getTwentySixthOption());

        return message;
    }

    /**
     * A status reply finishes the operation with code 25, and a non-OK status sets the error flag
     * first; any other reply returns 29.
     */
    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: " + response);
            }

            if (!((StatusCommand) response).isOk()) {
                error = true;
            }

            result.applyGeneratedBy(response);
            return 25;
        }

        return 29;
    }

    @Override
    public void onSocketError(int event) {
        logger.error("got socket fail while setting advanced config " + event);
        super.onSocketError(event);
    }

    /**
     * Sends one command (type 3) to the configured address.
     */
    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("setting advanced config");
        }

        return new CommandPacket(3, config.getAddress(), buildAdvancedConfig());
    }
}
