/*
 * Blocking HTTP client for the opener catalog endpoints. The constructor adds a header-level
 * logging interceptor to the given builder and builds one OkHttpClient. Each method issues a GET
 * on baseUrl plus a fixed path and runs it through FirebasePerfOkHttpClient.execute on the calling
 * thread. It then hands the response to the matching parse method.
 */
package io.obdavia;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.obdavia.opener.connection.UnexpectedResponseException;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class HttpOpenerClient implements ResponseSource {

    public static Logger LOG = TaggedLogger.getLogger(HttpOpenerClient.class, "");

    public final OkHttpClient httpClient;
    public String baseUrl;

    public HttpOpenerClient(String baseUrl, OkHttpClient.Builder clientBuilder) {
        this.baseUrl = baseUrl;
        // Lines are written to LOG only when info logging is enabled; the HEADERS level logs
        // request and response lines and headers but not bodies.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            if (LOG.isInfoEnabled()) {
                LOG.info(message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpClient = clientBuilder
                .addInterceptor(loggingInterceptor)
                .build();
    }
    @Override
    public ApiResponse5 getEntry(int deviceModelId) throws IOException, UnexpectedResponseException {
        // Paths are appended directly to baseUrl, so a base ending in a slash produces a double
        // slash.
        Request request = new Request.Builder()
                .url(baseUrl + "/opener/intercom/" + deviceModelId)
                .build();
        return ApiResponse5.fromResponse(FirebasePerfOkHttpClient.execute(httpClient.newCall(request)));
    }
    @Override
    public DeviceModelListResponse getDetail(int manufacturerId) throws IOException, UnexpectedResponseException {
        // Lists intercom models filtered by the brand id, passed in as manufacturerId and sent in
        // the query string.
        Request request = new Request.Builder().url(baseUrl + "/opener/intercom?brandId=" + manufacturerId).build();
        return DeviceModelListResponse.parse(FirebasePerfOkHttpClient.execute(httpClient.newCall(request)));
    }

    @Override
    public BrandResponse getSummary(int brandId) throws IOException, UnexpectedResponseException {
        Request request = new Request.Builder().url(baseUrl + "/opener/brand/" + brandId).build();
        return BrandResponse.parse(FirebasePerfOkHttpClient.execute(httpClient.newCall(request)));
    }

    @Override
    public BrandListResponse getStatus() throws IOException, UnexpectedResponseException {
        Request request = new Request.Builder().url(baseUrl + "/opener/brand").build();
        return BrandListResponse.parse(FirebasePerfOkHttpClient.execute(httpClient.newCall(request)));
    }
}
