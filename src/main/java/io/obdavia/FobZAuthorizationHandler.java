/*
 * BLE operation that builds one request with code 4, the fob's id from its FobSecureOperationData
 * and a FobZAuthorizationPayload. When a response is an AuthorizationIdCommand, its authorization
 * id is copied into a FobGetZAuthorizationResult and handleResponse returns 25. Any other response
 * type is left untouched and gives 29.
 */
package io.obdavia;

import io.obdavia.core.communication.result.fob.FobGetZAuthorizationResult;

import org.apache.log4j.Logger;

public class FobZAuthorizationHandler extends BaseBleOperation {

	public final Logger logger;

	public FobZAuthorizationHandler(final DefaultCommand cmd) {
		this.logger = createLogger(FobZAuthorizationHandler.class, cmd);

		setOperationData(cmd);
		// The result must be a FobGetZAuthorizationResult, because handleResponse casts it to that
		// type.
		setResult(new FobGetZAuthorizationResult());
	}

	@Override
	public CommandPacket getNextRequest() {
		return new CommandPacket(4, ((FobSecureOperationData) getData()).getId(), new FobZAuthorizationPayload());
	}

	@Override
	public int handleResponse(final BleResponse response) {
		if (response instanceof AuthorizationIdCommand) {
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("got fob z auth response: " + response);
			}
			((FobGetZAuthorizationResult) result).setUserAuthId(((AuthorizationIdCommand) response).getAuthorizationId());
			result.applyGeneratedBy(response);
			return 25;
		}
		return 29;
	}
}
