/*
 * Requests an opener's authorization entries and collects the replies into an
 * OpenerCheckAuthorizationEntryResult. buildRequestWithChallenge sends a command packet wrapping
 * an encrypted packet built from the request's offset, command, flags and the current challenge.
 * handleResponse keeps entry responses whose auth id matches the request, and a status response
 * sets the error flag. buildResult maps the kept entries and adds those of type zero or two before
 * the base class builds the result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.opener.OpenerCheckAuthorizationEntryResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OpenerAuthEntriesRequest extends PinOperationErrorHandler {

    public final Logger log;
    public final OpenerCheckAuthorizationEntryResult openerCheckResult;
    public final OpenerRequestData request;
    /**
     * Filled by handleResponse and read only in buildResult, so it holds every matching entry
     * received before the result is built.
     */
    public final List<AuthEntryResponse> authEntries = new ArrayList<>();

    public OpenerAuthEntriesRequest(OpenerRequestData request) {
        log = createLogger(OpenerAuthEntriesRequest.class, request);
        openerCheckResult = new OpenerCheckAuthorizationEntryResult();
        super.setOperationData(request);
        super.setResult(openerCheckResult);
        this.request = request;
    }

    @Override
    public Result buildResult() {
        for (AuthEntryResponse response : authEntries) {
            DeviceAuthEntry deviceAuthEntry = AuthorizationMapper.toDeviceAuthEntry(response);
            if (deviceAuthEntry.isTypeZero() || deviceAuthEntry.isTypeTwo()) {
                openerCheckResult.addFoundEntry(deviceAuthEntry);
            }
        }
        return super.buildResult();
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (log.isInfoEnabled()) {
            log.info("requesting opener authorization entries, offset id = " + (int) request.getOffset());
        }
        return new CommandPacket(3, request.getDeviceType(),
                new EncryptedPacket(request.getOffset(), (short) request.getRequestedCommand(),
                        getChallenge(), (short) request.getFlags()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof AuthEntryResponse) {
            if (log.isDebugEnabled()) {
                log.debug("got opener auth entry response: " + response);
            }
            AuthEntryResponse entryResponse = (AuthEntryResponse) response;
            // Entries for other auth ids are dropped, yet the same code 29 is returned as for a
            // kept entry.
            if (entryResponse.getAuthId() == request.getAuthId()) {
                authEntries.add(entryResponse);
            }
            return 29;
        } else if (response instanceof StatusCommand) {
            if (log.isDebugEnabled()) {
                log.debug("got opener status response: " + response);
            }
            StatusCommand statusResponse = (StatusCommand) response;
            openerCheckResult.applyGeneratedBy(response);
            // A status that is not complete sets error to true; a complete one clears it.
            error = !statusResponse.isComplete();
            return 25;
        }
        // received invalid response that wasn't expected
        return 29;
    }

    @Override
    public void onSocketError(int error) {
        log.error("got socket fail opener requesting user list " + error);
        super.onSocketError(error);
    }

}
