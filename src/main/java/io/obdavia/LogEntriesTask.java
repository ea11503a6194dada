/*
 * Builds a log-entry request: createCall passes the stored admin PIN, start id and limit to
 * NukiApi.getLogs and returns the Retrofit Call without executing it.
 */
package io.obdavia;

import retrofit2.Call;

import io.obdavia.core.communication.api.response.data.LogEntryResponseData;

import java.util.List;

public class LogEntriesTask extends ApiRequest {
    private final int adminPin;
    /**
     * Boxed, so it may be null; it is passed to getLogs unchanged.
     */
    private final Integer limit;
    private final String startId;

    public LogEntriesTask(int adminPin, String startId, Integer limit) {
        this.adminPin = adminPin;
        this.startId = startId;
        this.limit = limit;
    }

    @Override
    public Call<List<LogEntryResponseData>> createCall(NukiApi nukiApi) {
        return nukiApi.getLogs(this.adminPin, this.startId, this.limit);
    }
}
