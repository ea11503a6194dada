/*
 * A single-request BLE command that sends an opener's advanced configuration, copied field by
 * field from a DeviceSettings2, and reads the status reply into an OpenerSetAdvancedConfigResult.
 * getNextRequest builds the request from the config each time it is called, so later changes to
 * the config object are sent. handleResponse sets the inherited error and retryPending flags from
 * the status.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerSetAdvancedConfigResult;

import org.apache.log4j.Logger;

public class SetOpenerAdvancedConfigCommand extends PinOperationErrorHandler {
  public final Logger logger;
  public DeviceSettings2 config;

  public SetOpenerAdvancedConfigCommand(DeviceSettings2 config) {
    logger = createLogger(SetOpenerAdvancedConfigCommand.class, config);
    setSettings(config);
    setResult(new OpenerSetAdvancedConfigResult());
    this.config = config;
  }

  private BaseCommand buildOpenerConfig() {
    // The authorization count is narrowed to short, so values outside that range wrap; for
    // example, 40000 becomes -25536.
    OpenerAdvancedConfigRequest request = new OpenerAdvancedConfigRequest(getNukiId(), (short) config.getAuthorizationCount());
    request.setHoldOpenTime(config.getHoldOpenTime());
    request.setPairingState(config.getPairingState());
    request.setOperatingMode(config.getOperatingMode());
    request.setTimeoutSeconds(config.getTimeoutSeconds());
    request.setDoorOpen(config.isDoorOpen());
    request.setMaxRetryCount(config.getMaxRetryCount());
    request.setNightModeEnabled(config.isNightModeEnabled());
    request.setSensorValue(config.getSensorValue());
    request.setConnected(config.isConnected());
    request.setUpdating(config.isUpdating());
    request.setAutoLockEnabled(config.isAutoLockEnabled());
    request.setFirmwareVersion(config.getFirmwareVersion());
    request.setHardwareType(config.getHardwareType());
    request.setDoorSensorState(config.getDoorSensorState());
    request.setLedBrightness(config.getLedBrightness());
    request.setLockAction(config.getLockAction());
    request.setCalibrationStep(config.getCalibrationStep());
    request.setPairingTimeout(config.getPairingTimeout());
    request.setKeypadMode(config.getKeypadMode());
    request.setUnlockMode(config.getUnlockMode());
    request.setSpeakerLevel(config.getSpeakerLevel());
    request.setRingtoneMuted(config.isRingtoneMuted());
    request.setWifiConnected(config.getWifiConnected());
    return request;
  }

  @Override
  public CommandPacket getNextRequest() {
    if (logger.isInfoEnabled()) {
      logger.info("setting opener advanced config");
    }
    // The packet takes the config's channel as its second argument.
    return new CommandPacket(3, config.getChannel(), buildOpenerConfig());
  }

  @Override
  public int handleResponse(BleResponse response) {
    // Any other response type gets 29; a status that reports an error fails the operation.
    if (!(response instanceof StatusCommand)) {
      return 29;
    }
    if (logger.isDebugEnabled()) {
      logger.debug("got status response: " + response);
    }
    StatusCommand statusResponse = (StatusCommand) response;
    if (statusResponse.isError()) {
      // An error status fails the operation and leaves the result without the response's data.
      error = true;
      return 25;
    }
    if (!statusResponse.isCompleted()) {
      // An incomplete status still returns 25 and still updates the result; it only marks a retry
      // as pending.
      retryPending = true;
    }
    result.applyGeneratedBy(response);
    return 25;
  }

  @Override
  public void onSocketError(int status) {
    // Logs the status before the base class handles the failure.
    logger.error("got socket fail while setting opener advanced config " + status);
    super.onSocketError(status);
  }
}
