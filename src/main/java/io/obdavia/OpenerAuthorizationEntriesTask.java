/*
 * Builds one encrypted read request and sorts the replies to it. The constructor registers the
 * params and the shared result with the base class and copies the starting offset into that
 * result. Count and entry replies are stored or converted, then posted to listeners through post,
 * and each returns 29. The status reply fills the result, records whether the read was incomplete
 * and returns 25. Any other reply also returns 29.
 */
package io.obdavia;

import io.obdavia.core.communication.event.opener.OpenerAuthorizationCountEvent;
import io.obdavia.core.communication.event.opener.OpenerAuthorizationEntryReceivedEvent;
import io.obdavia.core.communication.result.opener.OpenerRequestAuthorizationEntriesResult;

import org.apache.log4j.Logger;

/**
 * Reads the opener's authorization entries (command 9, EncryptedPacket: first index, count, challenge, PIN):
 * posts their count (39) and each entry (10) as the opener's events; the closing status ends it.
 */
public class OpenerAuthorizationEntriesTask extends PinOperationErrorHandler {

    public final Logger logger;
    public final OpenerAuthorizationEntriesParams params;
    /**
     * Created with the task, so the constructor can pass this same instance to setResult and
     * record the offset on it before any reply arrives.
     */
    public final OpenerRequestAuthorizationEntriesResult result = new OpenerRequestAuthorizationEntriesResult();

    public OpenerAuthorizationEntriesTask(OpenerAuthorizationEntriesParams params) {
        logger = createLogger(OpenerAuthorizationEntriesTask.class, params);
        setOperationData(params);
        setResult(result);
        result.setOffset(params.getOffset());
        this.params = params;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("requesting opener authorization entries, offset = " + params.getOffset() + ", count = " + params.getCount());
        }
        // The int security PIN is cast to short, so only its low 16 bits are sent.
        return new CommandPacket(3, params.getDeviceType(),
                new EncryptedPacket(params.getOffset(), params.getCount(), getChallenge(), (short) params.getSecurityPin()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof CountResponse) {
            int count = ((CountResponse) response).getCount();
            // The count goes into the result as well as the event, so both the caller's result and
            // the listeners see it.
            result.setCount(count);
            OpenerAuthorizationCountEvent event = new OpenerAuthorizationCountEvent();
            event.setCount(count);
            post(event, response);
            return 29;
        }
        if (response instanceof AuthEntryResponse) {
            OpenerAuthorizationEntryReceivedEvent event = new OpenerAuthorizationEntryReceivedEvent();
            event.setEntry(AuthorizationMapper.toDeviceAuthEntry((AuthEntryResponse) response));
            post(event, response);
            return 29;
        }
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            // error is true only when the status reports that the read did not complete.
            error = !((StatusCommand) response).isComplete();
            return 25;
        }
        return 29;
    }

    /**
     * Stamps each event with this opener's id, the transaction id and the reply's channel before
     * passing it to config.onEvent, so listeners can match it to this request.
     */
    private void post(io.obdavia.core.communication.event.Event event, BleResponse response) {
        event.setNukiId(params.getNukiId());
        event.setTransactionId(params.getTransactionId());
        event.setChannel(response.getChannel());
        config.onEvent(event);
    }
}
