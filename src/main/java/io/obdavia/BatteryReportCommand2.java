package io.obdavia;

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
		// Only BatteryStatus is processed and returns 28. Any other response returns 25 and is not
		// dispatched.
		if(response instanceof BatteryStatus)
		{
			if(LOG.isDebugEnabled())
			{
				LOG.debug("received response: " + response);
			}
			result.applyGeneratedBy(response);
			return 28;
		}
		else
		{
			return 25;
		}
	}
}
