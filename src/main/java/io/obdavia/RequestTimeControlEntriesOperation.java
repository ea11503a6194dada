/*
 * Requests all time control entries of a lock in one command, with no offset or count. The
 * expected entry count and the final status are recorded in a RequestTimeControlEntriesResult, and
 * a code 33 error marks that result as a wrong PIN.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RequestTimeControlEntriesResult;

import org.apache.log4j.Logger;

/**
 * Reads a smart lock's time control entries (command 60, KeyWithIndexCommand: the lock's challenge and the
 * security PIN): the lock sends their count (61) and each entry (62), which reach the caller as events, then
 * a status that ends the list.
 */
public class RequestTimeControlEntriesOperation extends BaseBleOperation {

    public final Logger logger;
    public final TimeControlEntriesQuery request;
    public final RequestTimeControlEntriesResult result;

    public RequestTimeControlEntriesOperation(TimeControlEntriesQuery request) {
        logger = createLogger(RequestTimeControlEntriesOperation.class, request);
        this.result = new RequestTimeControlEntriesResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("requesting time control entries");
        }
        // The PIN is cast to short, so only its low 16 bits are sent.
        return new CommandPacket(3, request.getDeviceType(), new KeyWithIndexCommand(getChallenge(), (short) request.getSecurityPin()));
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
        if (response instanceof TimeControlEntryCountResponse) {
            result.applyGeneratedBy(response);
            // This is stored as the expected count; the entries themselves are never added to the
            // result here.
            result.setExpectedCount(((TimeControlEntryCountResponse) response).getCount());
            return 27;
        } else if (response instanceof TimeControlEntry2) {
            return 27;
        } else if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // An incomplete status marks the operation as failed.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }
}
