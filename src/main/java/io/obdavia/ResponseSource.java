/*
 * Fetches four kinds of responses, three of them by index and one without an index. Each fetch can
 * fail with an IOException or an UnexpectedResponseException.
 */
package io.obdavia;

import io.obdavia.opener.connection.UnexpectedResponseException;

import java.io.IOException;

public interface ResponseSource {
    ApiResponse5 getEntry(int index) throws IOException, UnexpectedResponseException;

    DeviceModelListResponse getDetail(int index) throws IOException, UnexpectedResponseException;

    BrandResponse getSummary(int index) throws IOException, UnexpectedResponseException;

    BrandListResponse getStatus() throws IOException, UnexpectedResponseException;
}
