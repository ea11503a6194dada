/*
 * Reads a smart lock's authorization entries and keeps those that match one auth id.
 * buildRequestWithChallenge sends the read request under the current challenge and PIN.
 * handleResponse collects matching entries, passes over count replies and ends on the status,
 * whose completeness sets the error flag. buildResult then converts the collected entries, adds
 * those of type zero or two to the result and clears the list, so a later build starts empty.
 */
package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.keyturner.CheckAuthorizationEntryResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Checks whether a smart lock holds an authorization: reads the lock's authorization entries (command 9,
 * EncryptedPacket, from the first for as many as there are) and reports the entries of the auth id looked
 * for, as the opener's check does.
 */
public class CheckAuthorizationEntryOperation extends BaseBleOperation {

    public final Logger logger;
    public final AuthorizationCheckData request;
    public final CheckAuthorizationEntryResult result;
    public final List<AuthEntryResponse> authEntries = new ArrayList<>();

    public CheckAuthorizationEntryOperation(AuthorizationCheckData request) {
        logger = createLogger(CheckAuthorizationEntryOperation.class, request);
        this.result = new CheckAuthorizationEntryResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public Result buildResult() {
        for (AuthEntryResponse response : authEntries) {
            DeviceAuthEntry entry = AuthorizationMapper.toDeviceAuthEntry(response);
            // Entries of any other type are dropped even when their auth id matches.
            if (entry.isTypeZero() || entry.isTypeTwo()) {
                result.addFoundEntry(entry);
            }
        }
        authEntries.clear();
        return super.buildResult();
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("checking authorization entries for auth id " + request.getAuthId());
        }
        // Start 0 and count Short.MAX_VALUE ask for entries from the first onward, as many as the
        // lock holds. The PIN is cast to short, so only its low 16 bits are sent.
        return new CommandPacket(3, request.getDeviceType(),
                new EncryptedPacket((short) 0, Short.MAX_VALUE, getChallenge(), (short) request.getSecurityPin()));
    }

    @Override
    public int handleError(BleError error) {
        if (error.getErrorCode() == 33) {
            result.setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof AuthEntryResponse) {
            // Entries of other auth ids are still read but not kept, and reading continues.
            if (((AuthEntryResponse) response).getAuthId() == request.getAuthId()) {
                authEntries.add((AuthEntryResponse) response);
            }
            return 29;
        } else if (response instanceof CountResponse) {
            return 29;
        } else if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response for authorization check: " + response);
            }
            result.applyGeneratedBy(response);
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
