/*
 * Runs one request for a page of authorization entries and folds the lock's answers into a
 * RequestAuthorizationEntriesResult. The constructor registers the request and result with the
 * base operation. buildRequestWithChallenge sends one of two commands, depending on whether a type
 * filter is set. handleResponse then takes each incoming message until the status arrives. An
 * error with code 33 marks the result as a wrong PIN before the base class handles it.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.RequestAuthorizationEntriesResult;

import org.apache.log4j.Logger;

/**
 * Reads a page of a smart lock's authorizations: all of them (command 9, EncryptedPacket, as the door and
 * the opener ask) or those of one type (AuthorizationEntriesByTypeCommand). The lock sends the count
 * (39) and each entry (10), which reach the caller as events, then a status that ends the page.
 */
public class RequestAuthorizationEntriesOperation extends BaseBleOperation {

    public final Logger logger;
    public final AuthorizationEntriesPage request;
    public final RequestAuthorizationEntriesResult result;

    public RequestAuthorizationEntriesOperation(AuthorizationEntriesPage request) {
        logger = createLogger(RequestAuthorizationEntriesOperation.class, request);
        this.result = new RequestAuthorizationEntriesResult();
        setOperationData(request);
        setResult(result);
        this.request = request;
        // The offset is copied into the result up front, so it is present even when the lock
        // answers only with an error.
        result.setOffset(request.getOffset());
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("requesting authorization entries, offset = " + request.getOffset() + ", count = " + request.getCount() + ", type = " + request.getType());
        }
        // A null type picks the unfiltered command, which takes the PIN cast to short and keeps
        // only its low 16 bits. A set type passes the PIN through VersionFormatter with the device
        // type instead.
        BaseCommand command = request.getType() == null
                ? new EncryptedPacket(request.getOffset(), request.getCount(), getChallenge(), (short) request.getSecurityPin())
                : new AuthorizationEntriesByTypeCommand(request.getOffset(), request.getCount(), request.getType(), getChallenge(),
                        VersionFormatter.format(request.getDeviceType(), request.getSecurityPin()));
        return new CommandPacket(3, request.getDeviceType(), command);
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
            if (logger.isDebugEnabled()) {
                logger.debug("got auth entry response: " + response);
            }
            // Entries are not stored in the result here; only the count and the status change it.
            return 27;
        } else if (response instanceof CountResponse) {
            result.applyGeneratedBy(response);
            result.setCount(((CountResponse) response).getCount());
            return 27;
        } else if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response for authorization entries: " + response);
            }
            result.applyGeneratedBy(response);
            // An incomplete status flags the operation as failed while it still returns 25.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }

    @Override
    public void onSocketError(int error) {
        logger.error("got socket fail requesting user list, " + error);
        super.onSocketError(error);
    }
}
