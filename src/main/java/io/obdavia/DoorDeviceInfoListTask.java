package io.obdavia;

import io.obdavia.core.communication.result.door.DoorRequestDeviceInfoListResult;

import org.apache.log4j.Logger;

/**
 * Requests the door device info list (CommandTable.DOOR_DEVICE_INFO_LIST: challenge, PIN); each device the door
 * lists (95) reaches the caller as its event, the status ends it; responses accumulate into one shared result object.
 */
public class DoorDeviceInfoListTask extends BaseBleOperation
{
	public final DoorRequestDeviceInfoListResult result = new DoorRequestDeviceInfoListResult();
	public final Logger logger;
	public final DoorSession lock;

	public DoorDeviceInfoListTask(DoorSession lock)
	{
		this.logger = createLogger(DoorDeviceInfoListTask.class, lock);
		setOperationData(lock);
		setResult(result);
		this.lock = lock;
	}

	@Override
	public CommandPacket buildRequestWithChallenge()
	{
		if (logger.isInfoEnabled())
		{
			logger.info("requesting door device info list");
		}
		return new CommandPacket(3, lock.getDeviceType(), new ChallengePinCommand(CommandTable.DOOR_DEVICE_INFO_LIST, new byte[0], getChallenge(),
				VersionFormatter.format(lock.getDeviceType(), lock.getSecurityPin())));
	}

	@Override
	public int handleResponse(BleResponse response)
	{
		// Every response is recorded, including unrecognized ones, before the type is checked.
		result.applyGeneratedBy(response);
		if (response instanceof DoorInfoResponse)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("got door info response: " + response);
			}
			// further responses follow
			return 27;
		}
		if (response instanceof StatusCommand)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("got door status response: " + response);
			}
			error = !((StatusCommand)response).isComplete();
			// the status response ends the exchange
			return 25;
		}
		// Any other response type yields this code without touching the error flag.
		return 29;
	}
}
