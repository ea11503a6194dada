package io.obdavia;

import io.obdavia.core.communication.result.door.DoorSetConfigResult;

import org.apache.log4j.Logger;

/**
 * Sends a DeviceStatus as door configuration over BLE and settles on an StatusCommand.
 */
public class DoorSetConfigCommand extends BaseBleOperation<DoorSetConfigResult> {

    public final Logger logger;

    public final DeviceStatus config;

    public DoorSetConfigCommand(DeviceStatus config) {
        logger = createLogger(DoorSetConfigCommand.class, config);
        setConfig(config);
        setResult(new DoorSetConfigResult());
        this.config = config;
    }

    @Override
    public CommandPacket getNextRequest() {

        if (logger.isInfoEnabled()) {
            logger.info("setting door config");
        }

        return new CommandPacket(3, config.getTarget(), createDoorConfigMessage());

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

            if (authResp.isPending()) {
                return 29;
            }

            // An incomplete status still stores the response and returns 25, but sets retry.
            if (!authResp.isComplete()) {
                retry = true;
            }

            result.applyGeneratedBy(response);

            return 25;
        }

        return 29;
    }

    public final BaseCommand createDoorConfigMessage() {
        // Copies every config field into the message. The authorization id comes from the task,
        // not from config.
        DoorSetConfigMessage configMsg = new DoorSetConfigMessage(getAuthorizationId(), config.getTimeout());
        configMsg.setName(config.getLabel());

        configMsg.setTemperature(config.getTemperature());
        configMsg.setRatio(config.getRatio());
        configMsg.setType(config.getType());

        configMsg.setVisible(config.isVisible());
        configMsg.setEnabled(config.isEnabled());
        configMsg.setLocked(config.isLocked());

        configMsg.setCount(config.getCount());

        configMsg.setMode(config.getModeValue());
        configMsg.setLevel(config.getLevel());
        configMsg.setFlags(config.getFlags());
        configMsg.setState(config.getState());
        configMsg.setCode(config.getCode());

        return configMsg;
    }

    @Override
    public void onSocketError(int code) {
        logger.error("got socket fail while setting config, " + code);
        super.onSocketError(code);
    }
}
