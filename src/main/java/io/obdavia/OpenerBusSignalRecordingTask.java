/*
 * Starts bus signal recording on an opener and interprets the status responses that follow. The
 * request goes out as command packet 3 carrying the recording type, mode and current challenge.
 * handleResponse returns 29 only after an accepted but incomplete status when the request does not
 * ask to return on first response, 34 for a response that is not a status, and 25 otherwise;
 * events tell the listener when recording begins and when it is stored.
 */
package io.obdavia;

import io.obdavia.core.communication.event.opener.OpenerBusSignalRecordingEvent;
import io.obdavia.core.communication.result.opener.OpenerStartBusSignalRecordingResult;

import org.apache.log4j.Logger;

public class OpenerBusSignalRecordingTask extends PinOperationErrorHandler
{
	public final Logger logger;
	public OpenerStartBusSignalRecordingResult result;
	public RecordingParams request;

	public OpenerBusSignalRecordingTask(RecordingParams request) {
		super();
		// The same result object is handed to the base and kept in the field, so updates in
		// handleResponse reach what the base holds.
		this.logger = createLogger(OpenerBusSignalRecordingTask.class, request);
		this.result = new OpenerStartBusSignalRecordingResult();
		setOperationData(request);
		setResult(result);
		this.request = request;
	}

	@Override
	public CommandPacket buildRequestWithChallenge()
	{
		if (logger.isInfoEnabled()) {
			logger.info("starting opener bus signal recording, type = " + (int) request.type);
		}
		return new CommandPacket(3, request.getDeviceType(),
				new SetAuthDataCommand(request.type, (short)request.mode, getChallenge()));
	}

	@Override
	public int handleResponse(BleResponse response)
	{
		// Default 25; every branch below assigns its own value.
		int flag = 25;
		if (response instanceof StatusCommand) {
			if (logger.isDebugEnabled()) {
				logger.debug("got status response: " + response);
			}
			StatusCommand statusResponse = (StatusCommand)response;
			result.applyGeneratedBy(statusResponse);
			if (statusResponse.isAccepted() && !statusResponse.isComplete()) {
				logger.debug("received accepted, setting longer timeout for signal recording and sending event to UI");
				result.setAccepted(true);
				// With returnOnFirstResponse set, 25 is returned at once, with no recording event
				// and no longer timeout.
				if (request.returnOnFirstResponse) {
					logger.debug("returning success after first response");
					flag = 25;
				} else {
					OpenerBusSignalRecordingEvent event = new OpenerBusSignalRecordingEvent();
					event.setRecording(true);
					event.setNukiId(request.getNukiId());
					event.setTransactionId(request.getTransactionId());
					event.setChannel(response.getChannel());
					config.onEvent(event);
					// 29 together with a 33000 timeout, which then covers the wait for the
					// completion status.
					flag = 29;
					setTimeout(33000);
				}
			} else if (statusResponse.isComplete()) {
				if (logger.isDebugEnabled()) {
					logger.debug("received complete after accepted - sending event to UI");
				}
				result.setComplete(true);
				OpenerBusSignalRecordingEvent event = new OpenerBusSignalRecordingEvent();
				event.setRecordingStored(true);
				event.setNukiId(request.getNukiId());
				event.setTransactionId(request.getTransactionId());
				event.setChannel(response.getChannel());
				config.onEvent(event);
				flag = 25;
			} else {
				// Reached only when the status is neither accepted nor complete, so error is set
				// and the response is applied to the result.
				if (!statusResponse.isComplete()) {
					error = true;
				}
				result.applyGeneratedBy(response);
				flag = 25;
			}
		} else {
			// Any non-status response yields 34.
			flag = 34;
		}
		return flag;
	}

	@Override
	public void onSocketError(int reason)
	{
		logger.error("got socket fail while starting opener bus signal recording " + reason);
		super.onSocketError(reason);
	}
}
