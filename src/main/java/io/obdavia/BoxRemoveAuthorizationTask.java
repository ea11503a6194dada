/*
 * Removes one box authorization in a single web API round. getNextRequest sends the removal's
 * security PIN and authorization id. On an auth response, handleApiResponse records that same id
 * as the affected one in the result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.box.ApiRemoveAuthorizationResult;

import org.apache.log4j.Logger;

/** Removes a box user over the web API, by the id the web gives its authorization. */
public class BoxRemoveAuthorizationTask extends Action2 {

    public final Logger log;

    public final BoxAuthorizationRemoval removal;

    public BoxRemoveAuthorizationTask(BoxAuthorizationRemoval removal) {
        log = createLogger(BoxRemoveAuthorizationTask.class, removal);
        setData(removal);
        setResult(new ApiRemoveAuthorizationResult());
        this.removal = removal;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (log.isInfoEnabled()) {
            log.info("removing api authorization, id = " + removal.getId());
        }
        return new CommandPacket(new AuthRequestCommand(removal.getSecurityPin(), removal.getId()));
    }

    @Override
    public int handleApiResponse(ApiResponse4 response) {
        // Any other response type returns 29 and leaves the affected id unset.
        if (response instanceof AuthResponse) {
            if (log.isDebugEnabled()) {
                log.debug("got success response for remove authorization: " + response);
            }
            ((ApiRemoveAuthorizationResult) result).setAffectedId(removal.getId());
            result.setGeneratedBy(3);
            return 25;
        }
        return 29;
    }

    @Override
    public int handleResponse(BleResponse response) {
        return 0;
    }
}
