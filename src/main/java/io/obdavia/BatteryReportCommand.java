/*
 * Command that sends one battery report request and turns the matching BatteryStatusPacket reply
 * into a battery report event. The constructor stores the operation state and an empty
 * RequestBatteryReportResult. getNextRequest builds the request packet from the state's device
 * type. handleResponse records the reply on the result and passes the event to config, returning
 * 28 for a battery status reply and 25 for any other response.
 */
package io.obdavia;

import io.obdavia.core.communication.event.keyturner.BatteryReportEvent;
import io.obdavia.core.communication.result.keyturner.RequestBatteryReportResult;

import org.apache.log4j.Logger;

public class BatteryReportCommand extends StatefulResultBase {

  public static final Logger LOG = Logger.getLogger(BatteryReportCommand.class);

  /**
   * The state must be set first, because getNextRequest and createReportEvent read the device type
   * and ids from it.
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

    if (response instanceof BatteryStatusPacket) {

      // The guard means the response's string form is built only when debug output is on.
      if (LOG.isDebugEnabled()) {
        LOG.debug("received response: " + response);
      }
      result.applyGeneratedBy(response);
      // the report reaches the lock's callers as its battery report event
      config.onEvent(createReportEvent((BatteryStatusPacket) response));
      return 28;
    } else {
      return 25;
    }
  }

  /** The lock's battery report event of the report, for this request's device and transaction. */
  private BatteryReportEvent createReportEvent(BatteryStatusPacket report) {
    BatteryReportEvent event = new BatteryReportEvent();
    event.setDrain(report.getDrain());
    event.setVoltage(report.getVoltage());
    event.setCritical(report.isCritical());
    event.setLastLockAction(report.getLastLockAction());
    event.setStartVoltage(report.getStartVoltage());
    event.setLowestVoltage(report.getLowestVoltage());
    event.setLockDistance(report.getLockDistance());
    event.setStartTemperature(report.getStartTemperature());
    event.setMaxTurnCurrent(report.getMaxTurnCurrent());
    event.setBatteryResistance(report.getBatteryResistance());
    event.setPercent(report.getPercent());
    event.setCharging(report.isCharging());
    event.setNukiId(getState().getNukiId());
    event.setTransactionId(getState().getTransactionId());
    event.setChannel(report.getChannel());
    return event;
  }
}
