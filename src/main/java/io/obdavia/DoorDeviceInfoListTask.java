package io.obdavia;

import io.obdavia.core.communication.result.door.DoorRequestDeviceInfoListResult;

import org.apache.log4j.Logger;

/**
 * Requests the door device info list; responses accumulate into one shared result object.
 */
public class DoorDeviceInfoListTask extends BaseBleOperation
{
	public final DoorRequestDeviceInfoListResult result = new DoorRequestDeviceInfoListResult();
	public final Logger logger;
	public final DoorSession lock;

	public DoorDeviceInfoListTask(DoorSession lock)
	{
		this.logger = createLogger(DoorDeviceInfoListTask.class, lock);
		setSession(lock);
		setResult(result);
		this.lock = lock;
	}

	@Override
	public CommandPacket getNextRequest()
	{
		if (logger.isInfoEnabled())
		{
			logger.info("requesting door device info list");
		}
		return new CommandPacket(3, lock.getAuthorizationId(), new DoorRequestPayload(getRequestId(), lock.getDoorId()));
	}

	@Override
	public int handleResponse(BleResponse response)
	{
		// Every response is recorded, including unrecognized ones, before the type is checked.
		result.addResponse(response);
		if (response instanceof DoorInfoResponse)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("got door info response: " + response);
			}
			// further responses follow
			return 27;
		}
		if (response instanceof DoorStatusResponse)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("got door status response: " + response);
			}
			doorOpen = !((DoorStatusResponse)response).isDoorClosed();
			// the status response ends the exchange
			return 25;
		}
		// Any other response type yields this code without touching doorOpen.
		return 29;
	}
}
