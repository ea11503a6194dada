/*
 * BLE operation that writes a full smart lock configuration. The constructor registers the config
 * as operation data and starts with a fresh SetConfigResult. buildRequestWithChallenge copies
 * every config setting into a SetConfigCommand along with the challenge and the formatted PIN,
 * then wraps it in a CommandPacket. handleError and handleResponse update that shared result and
 * return codes to the base class.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.SetConfigResult;

import org.apache.log4j.Logger;

public class SetConfigOperation extends BaseBleOperation {
    public final Logger logger;

    public SmartLockConfig config;

    public SetConfigOperation(SmartLockConfig config) {
        logger = createLogger(SetConfigOperation.class, config);
        setOperationData(config);
        setResult(new SetConfigResult());
        this.config = config;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("setting config");
        }

        BaseCommand config = buildConfig();

        // The local variable config is the built command, not the field. The packet uses type 3
        // and the lock's device type.
        return new CommandPacket(3, this.config.getDeviceType(), config);
    }

    private BaseCommand buildConfig() {
        // The challenge and the PIN formatted for the device type go to the constructor, and the
        // setters copy the remaining fields one at a time. A new config field therefore also needs
        // a setter call here.
        SetConfigCommand command = new SetConfigCommand(getChallenge(), VersionFormatter.format(this.config.getDeviceType(), this.config.getPin()));
        command.setName(config.getName());
        command.setLatitude(config.getLatitude());
        command.setLongitude(config.getLongitude());
        command.setAutoUnlatch(config.getAutoUnlatch());
        command.setPairingEnabled(config.getPairingEnabled());
        command.setButtonEnabled(config.getButtonEnabled());
        command.setLedEnabled(config.getLedEnabled());
        command.setLedBrightness(config.getLedBrightness());
        command.setTimezoneOffset(config.getTimezoneOffset());
        command.setDstMode(config.getDstMode());
        command.setFobAction1(config.getFobAction1());
        command.setFobAction2(config.getFobAction2());
        command.setFobAction3(config.getFobAction3());
        command.setSingleLock(config.getSingleLock());
        command.setAdvertisingMode(config.getAdvertisingMode());
        command.setTimezoneId(config.getTimezoneId());

        return command;
    }

    @Override
    public int handleError(BleError error) {
        // Error code 33 marks the result as a wrong PIN, then the base class handles the error as
        // usual.
        if (error.getErrorCode() == 33) {
            ((SetConfigResult) result).setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: " + response);
            }

            error = !((StatusCommand) response).isFailure();

            result.applyGeneratedBy(response);
            // A StatusCommand returns 25 after the result records the response. Any other response
            // type returns 29.
            return 25;
        } else {
            return 29;
        }
    }

    @Override
    public void onSocketError(int packetIdentifier) {
        // Logs the failing packet identifier and leaves recovery to the base class.
        logger.error("got socket fail while setting config "+packetIdentifier);
        super.onSocketError(packetIdentifier);
    }
}
