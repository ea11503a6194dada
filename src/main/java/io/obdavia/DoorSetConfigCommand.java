package io.obdavia;

import io.obdavia.core.communication.result.door.DoorSetConfigResult;

import org.apache.log4j.Logger;

/**
 * Sends a DeviceStatus as door configuration over BLE and settles on an StatusCommand.
 */
public class DoorSetConfigCommand extends BaseBleOperation {

    public final Logger logger;

    public final DeviceStatus config;

    public DoorSetConfigCommand(DeviceStatus config) {
        logger = createLogger(DoorSetConfigCommand.class, config);
        setOperationData(config);
        setResult(new DoorSetConfigResult());
        this.config = config;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {

        if (logger.isInfoEnabled()) {
            logger.info("setting door config");
        }

        return new CommandPacket(3, config.getDeviceType(), createDoorConfigMessage());

    }

    @Override
    public int handleResponse(BleResponse response) {

        // Only StatusCommand settles this command. Any other response returns 29, as a
        // pending status does.
        if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: " + response);
            }

            StatusCommand authResp = (StatusCommand) response;

            if (authResp.isAccepted()) {
                return 29;
            }

            // An incomplete status still stores the response and returns 25, but marks the command
            // failed.
            if (!authResp.isComplete()) {
                error = true;
            }

            result.applyGeneratedBy(response);

            return 25;
        }

        return 29;
    }

    public final BaseCommand createDoorConfigMessage() {
        // Copies every config field into the set config message (command 19), in its wire order.
        // The challenge comes from the task, not from config; the PIN is config's.
        DeviceSettingsPacket configMsg = new DeviceSettingsPacket(getChallenge(), VersionFormatter.format(config.getDeviceType(), config.getTimeout()));
        configMsg.setName(config.getLabel());

        configMsg.setPositionX(config.getTemperature());
        configMsg.setPositionY(config.getRatio());
        configMsg.setDirection(config.getType());

        configMsg.setLockEnabled(config.isVisible());
        configMsg.setReverse(config.isEnabled());
        configMsg.setSilent(config.isLocked());

        configMsg.setInterval(config.getCount());

        configMsg.setUnit(config.getModeValue());
        configMsg.setHour(config.getLevel());
        configMsg.setMinute(config.getFlags());
        configMsg.setSecond(config.getState());
        configMsg.setDelay(config.getCode());

        return configMsg;
    }

    @Override
    public void onSocketError(int code) {
        logger.error("got socket fail while setting config, " + code);
        super.onSocketError(code);
    }
}
