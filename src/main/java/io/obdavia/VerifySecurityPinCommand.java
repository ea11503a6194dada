/*
 * An action that sends a verify-admin-PIN request built from the session's value and settles on
 * the API response. A StatusResponse sets the result's generatedBy to 3 and returns 25; any other
 * API response returns 29. BLE responses always return 0.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.VerifySecurityPinResult;

import org.apache.log4j.Logger;

public class VerifySecurityPinCommand extends Action2 {
    public final Logger log;

    public Session2 session;

    public VerifySecurityPinCommand(Session2 session) {
        super();
        // The logger is built from the session before the session is stored in the field.
        log = createLogger(VerifySecurityPinCommand.class, session);
        this.setData(session);
        this.setResult(new VerifySecurityPinResult());
        this.session = session;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (log.isInfoEnabled()) {
            log.info("verifying security pin");
        }
        // Each call builds a new packet from the session's current value, so a changed value is
        // picked up on the next request.
        return new CommandPacket(new VerifyAdminPinAction(session.getValue()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        return 0;
    }

    @Override
    public int handleApiResponse(ApiResponse4 response) {
        // Only a StatusResponse counts as verified; its content is logged at debug level, not
        // inspected.
        if (response instanceof StatusResponse) {
            if (log.isDebugEnabled()) {
                log.debug("got status response: " + response);
            }
            result.setGeneratedBy(3);
            return 25;
        }

        return 29;
    }
}
