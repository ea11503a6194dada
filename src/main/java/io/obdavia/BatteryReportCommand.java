package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RequestBatteryReportResult;

import org.apache.log4j.Logger;

public class BatteryReportCommand extends StatefulResultBase {

  public static final Logger LOG = Logger.getLogger(BatteryReportCommand.class);

  /**
   * Each command starts with a new, empty battery report result, so instances never share results.
   */
  public BatteryReportCommand(SizedWarningBase operationId) {
    super.setState(operationId);
    super.setResult(new RequestBatteryReportResult());
  }

  @Override
  public CommandPacket getNextRequest() {
    return new CommandPacket(3, getState().getDeviceType(), PacketFactory.createBatteryReportRequest());
  }

  @Override
  public int handleResponse(BleResponse response) {

    // Only a BatteryStatusPacket reaches the handler and gets logged. Every other response type
    // returns the other code without being handled.
    if (response instanceof BatteryStatusPacket) {

      if (LOG.isDebugEnabled()) {
        LOG.debug("received response: " + response);
      }
      result.applyGeneratedBy(response);
      return 28;
    } else {
      return 25;
    }
  }

}
