/*
 * Action that sends one update request for an authorization and records the outcome.
 * getNextRequest builds a CommandPacket around an UpdateBoxAuthorizationRequest made from the
 * source's target, id and authorization. handleApiResponse maps the reply to a status code.
 */
package io.obdavia;

import io.obdavia.core.communication.result.box.ApiUpdateAuthorizationResult;

import org.apache.log4j.Logger;

public class UpdateAuthorizationTask extends Action2 {

    public final Logger log;

    public AuthorizationSource authorizationSource;

    public UpdateAuthorizationTask(AuthorizationSource authorizationSource) {
        super();
        log = createLogger(UpdateAuthorizationTask.class, authorizationSource);
        setData(authorizationSource);
        setResult(new ApiUpdateAuthorizationResult());
        this.authorizationSource = authorizationSource;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (log.isInfoEnabled()) {
            log.info("updating api authorization, id = " + authorizationSource.getAuthorization().getId() + ", name = " + authorizationSource.getAuthorization().getName());
        }
        return new CommandPacket(new UpdateBoxAuthorizationRequest(authorizationSource.getTarget(), authorizationSource.getAuthorization().getId(), authorizationSource.getAuthorization()));
    }

    @Override
    public int handleApiResponse(ApiResponse4 response) {
        // Only a CommandResponse counts as success: the result's generated-by value is set to 3
        // and 25 is returned. Any other response, including null, returns 29.
        if (response instanceof CommandResponse) {
            if (log.isDebugEnabled()) {
                log.debug("got success response for update authorization: " + response);
            }
            result.setGeneratedBy(3);
            return 25;
        } else {
            return 29;
        }
    }

    @Override
    public int handleResponse(BleResponse bleResponse) {
        // Ignores the BLE response and always returns 0.
        return 0;
    }
}
