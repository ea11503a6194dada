/*
 * Wraps the web API's list of log entries and returns it as it was given.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.LogEntryResponseData;

import java.util.List;

/**
 * The device's log entries as the web API returns them.
 */
public class LogEntriesResponse extends ApiResponse4 {
    private final List<LogEntryResponseData> logEntries;

    public LogEntriesResponse(List<LogEntryResponseData> logEntries) {
        this.logEntries = logEntries;
    }

    public List<LogEntryResponseData> getLogEntries() {
        return logEntries;
    }

    @Override
    public String toString() {
        // Prints only the entry count, and 0 for a null list, so a missing list and an empty one
        // log alike.
        return getClass().getSimpleName() + "{logEntries=" + (logEntries == null ? 0 : logEntries.size()) + '}';
    }
}
