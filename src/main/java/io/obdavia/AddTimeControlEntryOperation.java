package io.obdavia;

import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult;

import org.apache.log4j.Logger;

/**
 * Adds a time control entry to a smart lock (command 57, TimeControlConfig) under the lock's challenge and
 * the security PIN; the lock answers with the new entry's id (58).
 */
public class AddTimeControlEntryOperation extends BaseBleOperation {

    public final Logger logger;
    public final TimeControlEntryAddition request;
    public final AddTimeControlEntryResult result;

    public AddTimeControlEntryOperation(TimeControlEntryAddition request) {
        logger = createLogger(AddTimeControlEntryOperation.class, request);
        this.result = new AddTimeControlEntryResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("adding time control entry");
        }
        TimeControlConfig command = new TimeControlConfig(getChallenge(), VersionFormatter.format(request.getDeviceType(), request.getSecurityPin()));
        TimeControlEntryEncoder.encode(request.getEntry(), command);
        return new CommandPacket(3, request.getDeviceType(), command);
    }

    /** Too many entries (41) means the lock holds no more time control entries. */
    @Override
    public int handleError(BleError error) {
        result.setTooManyEntries(error.getErrorCode() == 41);
        if (error.getErrorCode() == 33) {
            result.setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof TimeControlEntryIdResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("got id of the new time control entry: " + response);
            }
            result.setNewEntryId(((TimeControlEntryIdResponse) response).getEntryId());
            // the entry as the lock now holds it: under its new id
            request.getEntry().setId(((TimeControlEntryIdResponse) response).getEntryId());
            result.setTimeControlEntry(request.getEntry());
            result.applyGeneratedBy(response);
            return 25;
        }
        return 29;
    }
}
