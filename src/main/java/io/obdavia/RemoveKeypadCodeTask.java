package io.obdavia;

import io.obdavia.core.communication.result.door.DoorRemoveKeypadCodeResult;

import org.apache.log4j.Logger;

/**
 * Sends a keypad-code removal and records the door's reply on the result.
 */
public class RemoveKeypadCodeTask extends BaseBleOperation<DoorRemoveKeypadCodeResult> {
  public final Logger logger;

  public final RemoveKeypadCodeRequest request;

  public RemoveKeypadCodeTask(RemoveKeypadCodeRequest request) {
    this.logger = createLogger(RemoveKeypadCodeTask.class, request);
    this.setRequest(request);
    this.setResult(new DoorRemoveKeypadCodeResult());
    ((DoorRemoveKeypadCodeResult)this.result).setAffectedCodeId(request.getCodeId());
    this.request = request;
  }

  @Override
  public CommandPacket getNextRequest() {
    if (this.logger.isInfoEnabled()) {
      this.logger.info("removing door keypad code, codeId = " + this.request.getCodeId());
    }

    // Each built request carries the current nonce from getNonce.
    return new CommandPacket(3, this.request.getDeviceType(),
        new RemoveKeypadCodeCommand(this.request.getCodeId(), this.getNonce(),
            this.request.getSecurityPin()));
  }

  @Override
  public int handleResponse(BleResponse response) {
    // Any other response type returns 29 and leaves success and the result unchanged.
    if (response instanceof DoorStatusResponse) {
      DoorStatusResponse rsp = (DoorStatusResponse)response;
      if (this.logger.isDebugEnabled()) {
        this.logger.debug("got door status response for remove keypad code: " + response);
      }

      // success reflects only whether the status response reports an error.
      this.success = !rsp.hasError();
      ((DoorRemoveKeypadCodeResult)this.result).applyGeneratedBy(response);
      return 25;
    } else {
      return 29;
    }
  }
}
