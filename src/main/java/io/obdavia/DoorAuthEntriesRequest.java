/*
 * Requests one page of a door's authorization entries and turns each reply into events and result
 * fields. The constructor hands the parameters and the result object to the base operation, and
 * buildRequestWithChallenge then packs the offset, count, challenge and request option into an
 * encrypted command. Each entry or count reply is stamped with this request's device, transaction
 * and reply channel, then passed to config.onEvent. A status reply ends the exchange and sets
 * error when it is not complete. Errors and socket failures write result fields before the base
 * class handles them.
 */
package io.obdavia;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.door.DoorAuthorizationCountEvent;
import io.obdavia.core.communication.event.door.DoorAuthorizationEntryReceivedEvent;
import io.obdavia.core.communication.result.door.DoorRequestAuthorizationEntriesResult;

import org.apache.log4j.Logger;

public class DoorAuthEntriesRequest extends BaseBleOperation {
    public final Logger logger;
    public final DoorRequestAuthorizationEntriesResult result;
    public final DoorAuthEntriesParams context;
    public boolean statusFlag;
    public DoorAuthEntriesRequest(DoorAuthEntriesParams context) {
        this.logger = createLogger(DoorAuthEntriesRequest.class, context);
        this.result = new DoorRequestAuthorizationEntriesResult();
        setOperationData(context);
        setResult(this.result);
        this.context = context;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (this.logger.isInfoEnabled()) {
            this.logger.info(new StringBuilder().append("requesting door authorization entries, offset id = ").append((int) context.getOffsetId()).toString());
        }
        // The count and request option are narrowed to short, so a value above 32767 wraps: a
        // count of 40000 would be packed as -25536.
        return new CommandPacket(3, this.context.getDeviceType(), new EncryptedPacket(this.context.getOffsetId(), (short) (this.context.getCount()), getChallenge(), (short) this.context.getRequestOption()));
    }

    // maps a received response to the task's next event code
    @Override
    public int handleResponse(BleResponse response) {
        // Entry responses reach the caller as the door's entry events but are not copied into result here.
        if (response instanceof AuthEntryResponse) {
            if (this.logger.isDebugEnabled()) {
                this.logger.debug(new StringBuilder().append("got door auth entry response: ").append(response).toString());
            }
            DoorAuthorizationEntryReceivedEvent entry = new DoorAuthorizationEntryReceivedEvent();
            entry.setAuthEntry(AuthorizationMapper.toDeviceAuthEntry((AuthEntryResponse) response));
            post(entry, response);
            return 29;
        } else if (response instanceof CountResponse) {
            if (this.logger.isDebugEnabled()) {
                this.logger.debug(new StringBuilder().append("got door auth count response: ").append(response).toString());
            }
            // The total goes both into the result and into a posted count event, so it reaches
            // callers either way.
            this.result.applyGeneratedBy(response);
            this.result.setCount(((CountResponse) response).getCount());
            DoorAuthorizationCountEvent count = new DoorAuthorizationCountEvent();
            count.setCount(((CountResponse) response).getCount());
            post(count, response);
            return 29;
        } else if (!(response instanceof StatusCommand)) {
            // Replies of any other type are skipped but return the same 29 as entries and counts;
            // only a StatusCommand yields 25.
            return 29;
        } else {
            if (this.logger.isDebugEnabled()) {
                this.logger.debug(new StringBuilder().append("got door status response: ").append(response).toString());
            }
            StatusCommand statusResponse = (StatusCommand) response;
            this.result.applyGeneratedBy(response);
            // A status that is not complete fails the request, as the smart lock's and the opener's lists do.
            error = !statusResponse.isComplete();
            return 25;
        }
    }

    /** The door's event of this request's device and transaction (the door's callers wait for the door's events). */
    private void post(Event event, BleResponse response) {
        // Device and transaction come from the request parameters, while the channel comes from
        // the reply that triggered the event.
        event.setNukiId(context.getNukiId());
        event.setTransactionId(context.getTransactionId());
        event.setChannel(response.getChannel());
        config.onEvent(event);
    }

    @Override
    public int handleError(BleError error) {
        if (error.getErrorCode() == 33) {
            // Error code 33 flags a wrong PIN on the result; every error, 33 included, still goes
            // to the base handler afterwards.
            result.setWrongPin(true);
        }
        return super.handleError(error);
    }

    @Override
    public void onSocketError(int errorCode) {
        this.logger.error("got socket fail requesting door user list, " + errorCode);
        // The result is given the requested offset and count before the base handler runs,
        // replacing any count an earlier reply had set.
        this.result.setOffset(this.context.getOffsetId());
        this.result.setCount(this.context.getCount());
        super.onSocketError(errorCode);
    }
}
