/*
 * Runs one web API round for a page of the box's log. getNextRequest builds the request from the
 * page data given at construction. handleApiResponse turns a matching response into a count event,
 * then one event per entry in response order, then a count on the result. Both kinds of event
 * carry the request's device id and transaction id, so a listener can tie them to this read.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.LogEntryResponseData;
import io.obdavia.core.communication.event.keyturner.LogEntryCountEvent;
import io.obdavia.core.communication.event.keyturner.LogEntryReceivedEvent;
import io.obdavia.core.communication.result.box.ApiRequestLogEntriesResult;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads a page of the box's activity log over the web API: the count of entries the page holds and each entry
 * reach the caller as events (as AuthorizationEntriesTask posts the users), then the result.
 */
public class BoxLogEntriesTask extends Action2 {

    public final Logger log;

    public final BoxLogEntriesData request;

    public BoxLogEntriesTask(BoxLogEntriesData request) {
        log = createLogger(BoxLogEntriesTask.class, request);
        setData(request);
        setResult(new ApiRequestLogEntriesResult());
        this.request = request;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (log.isInfoEnabled()) {
            log.info("requesting api log entries, start = " + request.getStartId() + ", count = " + request.getCount());
        }
        return new CommandPacket(new LogEntriesTask(request.getSecurityPin(), request.getStartId(), request.getCount()));
    }

    @Override
    public int handleApiResponse(ApiResponse4 response) {
        // Any other response type returns 29 without posting events and leaves the result
        // unfilled.
        if (!(response instanceof LogEntriesResponse)) {
            return 29;
        }
        List<LogEntryResponseData> entries = ((LogEntriesResponse) response).getLogEntries();
        // The count event goes out before the entries, so a listener knows how many entry events
        // follow. An empty page gives a count of 0 and no entry events.
        config.onEvent(new LogEntryCountEvent(request.getNukiId(), request.getTransactionId(), true, entries.size(), 12));
        for (LogEntryResponseData entry : entries) {
            config.onEvent(new LogEntryReceivedEvent(request.getNukiId(), request.getTransactionId(),
                    ApiRequestLogEntriesResult.ApiLockActionLogEntry.fromResponseData(entry), 12));
        }
        ((ApiRequestLogEntriesResult) result).setCount(entries.size());
        result.setGeneratedBy(3);
        return 25;
    }

    @Override
    public int handleResponse(BleResponse response) {
        return 0;
    }
}
