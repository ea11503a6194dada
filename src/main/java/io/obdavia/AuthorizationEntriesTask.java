/*
 * Requests a key turner's authorization entries over the API and republishes them as events. The
 * constructor binds the device as data and a fresh result object as the result. getNextRequest
 * builds a command carrying the device PIN, and handleApiResponse turns an item list into events
 * and fills the result. BLE responses play no part.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.AuthorizationResponseData;
import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent;
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent;
import io.obdavia.core.communication.result.box.ApiRequestAuthorizationEntriesResult;

import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class AuthorizationEntriesTask extends Action2 {

    @NotNull
    public final ApiRequestAuthorizationEntriesResult result;

    @NotNull
    public final Logger log;

    @NotNull
    public final KeyTurnerDevice keyTurner;

    public AuthorizationEntriesTask(@NotNull KeyTurnerDevice keyTurner) {
        this.log = createLogger(AuthorizationEntriesTask.class, keyTurner);
        this.result = new ApiRequestAuthorizationEntriesResult();
        setData(keyTurner);
        setResult(result);
        this.keyTurner = keyTurner;
    }

    @NotNull
    @Override
    public CommandPacket getNextRequest() {
        if (log.isInfoEnabled()) {
            log.info("requesting api authorization entries");
        }
        return new CommandPacket(new AuthorizationEntriesRequest(keyTurner.getPin()));
    }

    @Override
    public void onSocketError(int errorCode) {
        log.error("got api fail while reading auth entries, " + errorCode);
        super.onSocketError(errorCode);
    }

    @Override
    public int handleApiResponse(@NotNull ApiResponse4 response) {
        if (response instanceof ItemListResponse) {
            if (log.isDebugEnabled()) {
                log.debug("got full api auth entries response: " + response);
            }
            List<AuthorizationResponseData> entries = ((ItemListResponse) response).getAuthorizations();
            // One count event goes out before the per-entry events, and each carries the device id
            // and its current transaction id; an empty list still yields a count event of 0 and no
            // entry events.
            config.onEvent(new AuthorizationCountEvent(keyTurner.getId(), keyTurner.getTransactionId(), entries.size(), 12));
            for (AuthorizationResponseData entry : entries) {
                config.onEvent(new AuthorizationEntryReceivedEvent(keyTurner.getId(), keyTurner.getTransactionId(), AuthorizationMapper.toEntry(entry), 12));
            }
            // The result count is set only after every event has been sent; for any other response
            // type the result is left unfilled and 29 is returned instead of 25.
            result.setCount(entries.size());
            result.setGeneratedBy(3);
            return 25;
        }
        return 29;
    }

    /**
     * Returns 0 for every BLE response, so only API responses drive this task.
     */
    @Override
    public int handleResponse(BleResponse response) {
        return 0;
    }
}
