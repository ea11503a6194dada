package io.obdavia;

import io.obdavia.opener.connection.UnexpectedResponseException;

import java.io.IOException;

/**
 * Source of the entry, detail, summary and status responses; every getter may fail on I/O or on an
 * unexpected response.
 */
public interface ResponseSource {
    EntryResponse getEntry(int index) throws IOException, UnexpectedResponseException;

    DetailResponse getDetail(int index) throws IOException, UnexpectedResponseException;

    SummaryResponse getSummary(int index) throws IOException, UnexpectedResponseException;

    StatusResponse getStatus() throws IOException, UnexpectedResponseException;
}
