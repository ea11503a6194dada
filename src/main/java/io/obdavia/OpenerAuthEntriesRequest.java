package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.opener.OpenerCheckAuthorizationEntryResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Collects opener authorization entries and the closing status, then reports the matching ones as
 * an OpenerCheckAuthorizationEntryResult.
 */
public class OpenerAuthEntriesRequest extends PinOperationErrorHandler {

    public final Logger log;
    public final OpenerCheckAuthorizationEntryResult openerCheckResult;
    public final OpenerRequestData request;
    public final List<OpenerAuthEntryResponse> authEntries = new ArrayList<>();

    public OpenerAuthEntriesRequest(OpenerRequestData request) {
        // The logger is created first, because request is only assigned after the super setters
        // run.
        log = createLogger(OpenerAuthEntriesRequest.class, request);
        openerCheckResult = new OpenerCheckAuthorizationEntryResult();
        super.setRequest(request);
        super.setResult(openerCheckResult);
        this.request = request;
    }

    @Override
    public Result getResult() {
        // Entries are converted on every call rather than when they arrive, so each call passes
        // all stored matches to addFoundEntry again.
        for (OpenerAuthEntryResponse response : authEntries) {
            DeviceAuthEntry deviceAuthEntry = AuthorizationMapper.toDeviceAuthEntry(response);
            // Only entries whose converted type is zero or two are reported. Others are kept in
            // authEntries but ignored here.
            if (deviceAuthEntry.isTypeZero() || deviceAuthEntry.isTypeTwo()) {
                openerCheckResult.addFoundEntry(deviceAuthEntry);
            }
        }
        return super.getResult();
    }

    @Override
    public CommandPacket buildCommandPacket() {
        if (log.isInfoEnabled()) {
            log.info("requesting opener authorization entries, offset id = " + (int) request.getOffset());
        }
        return new CommandPacket(3, request.getChannel(),
                new EncryptedPacket(request.getOffset(), (short) request.getRequestedCommand(),
                        buildPayload(), (short) request.getFlags()));
    }

    @Override
    public int onResponse(BleResponse response) {
        if (response instanceof OpenerAuthEntryResponse) {
            if (log.isDebugEnabled()) {
                log.debug("got opener auth entry response: " + response);
            }
            OpenerAuthEntryResponse entryResponse = (OpenerAuthEntryResponse) response;
            // Entries for other auth ids are dropped, but they still get the same return code as a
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
            openerCheckResult.setStatusResponse(response);
            // The status response decides whether another page is requested, through the inherited
            // moreAvailable flag.
            moreAvailable = !statusResponse.isComplete();
            return 25;
        }
        // received invalid response that wasn't expected
        return 29;
    }

    @Override
    public void onSocketFail(int error) {
        log.error("got socket fail opener requesting user list " + error);
        super.onSocketFail(error);
    }

}
