/*
 * One request/response step that asks a device for its battery report and republishes the reply as
 * an opener battery report event. The constructor attaches the shared response state and a fresh
 * result. getNextRequest builds the packet from that state's device type. handleResponse accepts
 * only a BatteryStatus reply: it records the reply in the result, hands the event to
 * config.onEvent and returns 28. Any other reply returns 25 and leaves the result and config
 * untouched.
 */
package io.obdavia;

import io.obdavia.core.communication.event.opener.OpenerBatteryReportEvent;
import io.obdavia.core.communication.result.opener.OpenerRequestBatteryReportResult;

import org.apache.log4j.Logger;

public class BatteryReportCommand2 extends StatefulResultBase
{
	public static final Logger LOG = Logger.getLogger(BatteryReportCommand2.class);


	public BatteryReportCommand2(FixedSizeBuffer responseBuffer)
	{
		super.setState(responseBuffer);
		super.setResult(new OpenerRequestBatteryReportResult());
	}


	@Override
	public CommandPacket getNextRequest()
	{
		// Dereferences getState(), so a state must already be attached.
		return new CommandPacket(3, getState().getDeviceType(), PacketFactory.createBatteryReportRequest());
	}


	@Override
	public int handleResponse(BleResponse response)
	{
		// Only this type is processed; the result is filled before the event is published.
		if(response instanceof BatteryStatus)
		{
			if(LOG.isDebugEnabled())
			{
				LOG.debug("received response: " + response);
			}
			result.applyGeneratedBy(response);
			// the report reaches the opener's callers as its battery report event
			config.onEvent(createReportEvent((BatteryStatus) response));
			return 28;
		}
		else
		{
			return 25;
		}
	}

	/** The opener's battery report event of the report, for this request's device and transaction. */
	private OpenerBatteryReportEvent createReportEvent(BatteryStatus report)
	{
		OpenerBatteryReportEvent event = new OpenerBatteryReportEvent();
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
		// Device id and transaction id come from the attached state, not from the report, while
		// the channel is taken from the report itself.
		event.setNukiId(getState().getNukiId());
		event.setTransactionId(getState().getTransactionId());
		event.setChannel(report.getChannel());
		return event;
	}
}
