/*
 * A staged BLE command that reads a keyturner's state and, when the settings ask for them, its
 * firmware version and config into a FetchCombinedKeyturnerDataResult. getNextRequest chooses the
 * next packet from the received flags and from the settings' isShowHeader (firmware) and
 * isShowFooter (config) flags. handleResponse sets those flags from each matching reply and
 * returns a code that drives the next step. The config read needs a challenge first, so that stage
 * takes two requests. The error hooks mark authorization errors and patch the result when internal
 * error code 6 was seen earlier.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.keyturner.FetchCombinedKeyturnerDataResult;

import org.apache.log4j.Logger;

public class KeyturnerDataFetchCommand extends StatefulResultBase {
  public final FetchCombinedKeyturnerDataResult result;
  public final Logger logger;
  public final ListLayoutOptions data;
  public boolean stateReceived;
  public boolean firmwareReceived;
  public boolean configReceived;
  public byte[] challenge;
  public boolean challengeReceived;

  public KeyturnerDataFetchCommand(ListLayoutOptions settings) {
    this.stateReceived = false;
    this.firmwareReceived = false;
    this.configReceived = false;
    this.challengeReceived = false;
    this.logger = createLogger(KeyturnerDataFetchCommand.class, settings);
    this.result = new FetchCombinedKeyturnerDataResult();
    setState(settings);
    setResult(this.result);
    // Only types 0 and 1 get a timeout of 10000.
    if (settings.getDeviceType() == 0 || settings.getDeviceType() == 1) {
      setTimeout(10000);
    }
    this.data = settings;
    // The result carries the device id from the start, so error results built later also name the
    // device.
    this.result.setNukiId(settings.getNukiId());
  }

  @Override
  public CommandPacket getNextRequest() {
    // The state is always fetched first. Firmware follows only when isShowHeader is set, and
    // config only when isShowFooter is set.
    if (!this.stateReceived) {
      if (this.logger.isInfoEnabled()) {
        this.logger.info("stage 1, fetching keyturner state");
      }
      return new CommandPacket(3, this.data.getDeviceType(), PacketFactory.createStatusRequest());
    } else if (!this.firmwareReceived && this.data.isShowHeader()) {
      if (this.logger.isInfoEnabled()) {
        this.logger.info("stage 2, fetching firmware version");
      }
      return new CommandPacket(3, this.data.getDeviceType(), PacketFactory.createTransferStatusRequest());
    } else if (this.configReceived || !this.data.isShowFooter()) {
      return null;
    } else {
      // The config read sends back the challenge that the previous reply stored.
      if (this.challengeReceived) {
        if (this.logger.isInfoEnabled()) {
          this.logger.info("stage 3, reading config");
        }
        return new CommandPacket(3, this.data.getDeviceType(), new KeyCommand(this.challenge));
      } else if (this.logger.isInfoEnabled()) {
        this.logger.info("stage 3, fetching challenge for read config");
        return new CommandPacket(3, this.data.getDeviceType(), PacketFactory.createChallengeRequest());
      } else {
        return new CommandPacket(3, this.data.getDeviceType(), PacketFactory.createChallengeRequest());
      }
    }
  }

  @Override
  public int handleResponse(BleResponse response) {
    // Each branch accepts its response type only while its flag is still false. A duplicate or
    // unexpected reply falls through to 29.
    if (!this.stateReceived && (response instanceof KeyturnerStateResponse)) {
      KeyturnerStateResponse keyturnerState = (KeyturnerStateResponse) response;
      if (this.logger.isDebugEnabled()) {
        this.logger.debug("received keyturner state response: " + keyturnerState);
      }
      this.stateReceived = true;
      new StatusUpdater().update(this.result, keyturnerState);
      // If config was not requested but the stored value differs from the device's timezone
      // offset, showFooter is switched on in the shared settings. getNextRequest then goes on to
      // the config stage; for example, a stored 60 against a device value of 120 forces it.
      if (!this.data.isShowFooter() && this.data.getMaxItems() != keyturnerState.getTimezoneOffset()) {
        StringBuilder sb = new StringBuilder();
        sb.append("known timezone offset (");
        sb.append(this.data.getMaxItems());
        sb.append(") and keyturner timezone offset (");
        sb.append(keyturnerState.getTimezoneOffset());
        sb.append(") are different, forcing config update");
        this.logger.warn(sb.toString());
        this.data.setShowFooter(true);
      }
      if (this.data.isShowHeader() || this.data.isShowFooter()) {
        if (this.logger.isInfoEnabled()) {
          StringBuilder sb = new StringBuilder();
          sb.append("should read further data, firmware = ");
          sb.append(this.data.isShowHeader());
          sb.append(", config = ");
          sb.append(this.data.isShowFooter());
          this.logger.info(sb.toString());
        }
        // 30 means more reads follow. 28 means the state alone finishes the fetch.
        return 30;
      }
      return 28;
    } else if (!this.firmwareReceived && (response instanceof FirmwareVersionResponse)) {
      if (this.logger.isDebugEnabled()) {
        StringBuilder sb = new StringBuilder();
        sb.append("received firmware state response: ");
        sb.append(response);
        this.logger.debug(sb.toString());
      }
      this.firmwareReceived = true;
      this.result.setCurrentVersion(((FirmwareVersionResponse) response).getCurrentVersion());
      this.result.setMainControllerType(((FirmwareVersionResponse) response).getMainControllerType());
      if (this.data.isShowFooter()) {
        if (this.logger.isInfoEnabled()) {
          this.logger.info("should read config data");
        }
        // 26 when a config read follows, otherwise 25. The challenge reply below also returns 26.
        return 26;
      }
      return 25;
    } else if (!this.challengeReceived && (response instanceof ChallengeResponse2)) {
      if (this.logger.isDebugEnabled()) {
        StringBuilder sb = new StringBuilder();
        sb.append("received challenge response: ");
        sb.append(response);
        this.logger.debug(sb.toString());
      }
      this.challengeReceived = true;
      this.challenge = ((ChallengeResponse2) response).getChallenge();
      return 26;
    } else if (!this.configReceived && (response instanceof DeviceInfoMessage)) {
      if (this.logger.isDebugEnabled()) {
        StringBuilder sb = new StringBuilder();
        sb.append("received config response: ");
        sb.append(response);
        this.logger.debug(sb.toString());
      }
      this.configReceived = true;
      return 28;
    }
    // Any response that no stage is waiting for.
    return 29;
  }

  @Override
  public int handleError(BleError error) {
    boolean authorizationError = false;
    // Only codes 32 and 37 set the flag. It is written on every error, so any other code clears
    // it.
    if (error.getErrorCode() == 32 || error.getErrorCode() == 37) {
      authorizationError = true;
    }
    this.result.setAuthorizationError(authorizationError);
    return super.handleError(error);
  }

  @Override
  public void onStatusError(int failure) {
    super.onStatusError(failure);
    // The base handling runs first. Then, if internal error code 6 was recorded earlier, the
    // result gets detailed state 819 and lock state 262144.
    if (result.getInternalErrorCode() == 6) {
      this.logger.warn("Received ble failure but got remote access not allowed earlier - altering result");
      this.result.setDetailedErrorState(819);
      this.result.setLockState(262144);
    }
  }

  @Override
  public void onSocketError(int failure) {
    // Failure 6 sets the detailed state before the base class handles the failure.
    if (failure == 6) {
      this.result.setDetailedErrorState(819);
    }
    super.onSocketError(failure);
  }

  @Override
  public Result createErrorResult(int failure) {
    // Returns this command's own result and ignores the value from super; it is patched the same
    // way as in onStatusError.
    super.createErrorResult(failure);
    if (result.getInternalErrorCode() == 6) {
      this.logger.warn("Received ble timeout but got remote access not allowed earlier - altering result");
      this.result.setDetailedErrorState(819);
      this.result.setLockState(262144);
    }
    return this.result;
  }
}
