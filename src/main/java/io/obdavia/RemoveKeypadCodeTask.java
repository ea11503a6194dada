/*
 * Runs an operation that removes a door keypad code, using the request's row as the code ID. The
 * constructor stores the request as operation data and prepares a DoorRemoveKeypadCodeResult.
 * buildRequestWithChallenge packs the row, the current challenge and the column into a
 * KeyedCommand inside a CommandPacket. handleResponse then records the outcome on the result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.door.DoorRemoveKeypadCodeResult;

import org.apache.log4j.Logger;

public class RemoveKeypadCodeTask extends BaseBleOperation {
  public final Logger logger;

  public final SlotItem request;

  public RemoveKeypadCodeTask(SlotItem request) {
    this.logger = createLogger(RemoveKeypadCodeTask.class, request);
    this.setOperationData(request);
    // The result must be set before the next line casts it to record the affected code ID.
    this.setResult(new DoorRemoveKeypadCodeResult());
    ((DoorRemoveKeypadCodeResult)this.result).setAffectedCodeId(request.getRow());
    this.request = request;
  }

  @Override
  public CommandPacket buildRequestWithChallenge() {
    if (this.logger.isInfoEnabled()) {
      this.logger.info("removing door keypad code, codeId = " + this.request.getRow());
    }

    return new CommandPacket(3, this.request.getDeviceType(),
        new KeyedCommand(this.request.getRow(), this.getChallenge(),
            this.request.getColumn()));
  }

  @Override
  public int handleResponse(BleResponse response) {
    // A StatusCommand updates error and passes the response to the result, then returns 25. Any
    // other response returns 29 and changes neither.
    if (response instanceof StatusCommand) {
      StatusCommand rsp = (StatusCommand)response;
      if (this.logger.isDebugEnabled()) {
        this.logger.debug("got door status response for remove keypad code: " + response);
      }

      this.error = rsp.isError();
      ((DoorRemoveKeypadCodeResult)this.result).applyGeneratedBy(response);
      return 25;
    } else {
      return 29;
    }
  }
}
