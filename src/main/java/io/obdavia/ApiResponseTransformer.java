/*
 * Maps a Retrofit response to a typed API response object, picking the type from the runtime class
 * of the request that produced it. A failed response becomes an error response that carries the
 * HTTP code and a numeric subtype. The subtype is read from the detailMessage field of the error
 * body's JSON. A successful response is matched against a chain of request types, and for some of
 * them the body is cast to the data type that request returns. Any problem reading the error body
 * is logged and gives subtype 0 rather than being thrown.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.ConfigurationResponse;

import io.obdavia.core.communication.api.response.data.ConfigurationResponseData;
import io.obdavia.core.communication.api.response.data.FobAuthorizationResponseData;
import io.obdavia.core.communication.api.response.data.SubscriptionOptionData;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Transforms API call responses into typed response objects.
 */
public class ApiResponseTransformer {

    /**
     * Class logger.
     */
    public static final Logger LOGGER = Logger.getLogger(ApiResponseTransformer.class);

    /**
     * The first matching instanceof branch wins, so if one request class extends another, the
     * subtype must be listed first. A body of the wrong type throws ClassCastException at its
     * cast, while a null body casts to null.
     */
    public ApiResponse4 transform(final ApiRequest req, final Response<Object> response) {
        if (!response.isSuccessful()) {
            // Any code outside 200–299, such as 404, ends here whatever the request type is.
            return new ApiErrorResponse(response.code(), readErrorSubtype(response));
        } else {
            if (req instanceof ActionRequestCommand) {
                return new ActionResponse();
            } else if (req instanceof ConfigurationRequest) {
                return new ConfigurationResponse((ConfigurationResponseData) response.body());
            } else if (req instanceof AuthorizationRequestBuilder) {
                return new AuthorizationResponse((String) response.body());
            } else if (req instanceof FobAuthorizationRequest) {
                return new FobAuthorization((FobAuthorizationResponseData) response.body());
            } else if (req instanceof LogEntriesTask) {
                return new LogEntriesResponse((List) response.body());
            } else if (req instanceof AuthorizationEntriesRequest) {
                return new ItemListResponse((List) response.body());
            } else if (req instanceof UpdateBoxAuthorizationRequest) {
                return new CommandResponse();
            } else if (req instanceof AuthRequestCommand) {
                return new AuthResponse();
            } else if (req instanceof UpdateAdminPinRequest) {
                return new UpdateAdminPinResponse();
            } else if (req instanceof EmptyBodyRequest) {
                return new EmptyBodyResponse();
            } else if (req instanceof VerifyAdminPinAction) {
                return new StatusResponse();
            } else if (req instanceof ActiveSubscriptionsRequest) {
                return new SubscriptionListResult((List) response.body());
            } else if (req instanceof NoContentRequest) {
                return new NoContentResponse();
            } else if (req instanceof StatusOnlyRequest) {
                return new StatusOnlyResponse();
            } else if (req instanceof PaymentUrlApiRequest) {
                return new PaymentUrlApiResponse((String) response.body());
            } else if (req instanceof SubscriptionOptionRequest) {
                return new SubscriptionOptionMessage((SubscriptionOptionData) response.body());
            } else {
                // Reached only for a successful response whose request type is none of those
                // above.
                throw new IllegalStateException("received non-transformable response " + response + " for request " + req);
            }
        }
    }

    /**
     * Reads the error subtype from the response body. The subtype should be located in the {@code detailMessage} field of the response JSON.
     * The following strings are expected: {@code [remote]}, {@code [time]}, {@code [disabled]} and {@code [notfound]}.
     *
     * @param response received response
     * @return error subtype: 1 remote, 2 time, 3 disabled, 4 not found, 0 otherwise
     */
    public final int readErrorSubtype(final Response<Object> response) {
        try {
            // Try-with-resources closes the error body on every path, and body.string() consumes
            // it, so it can be read once only.
            try (ResponseBody body = response.errorBody()) {
                if (body == null) {
                    // Thrown only to reach the catch below, which logs it and returns 0.
                    throw new RuntimeException("response body was null");
                }
                // Non-JSON text, or a detailMessage that is not a string, makes these calls throw,
                // which also ends in 0.
                JSONObject json = new JSONObject(body.string());
                if (!json.has("detailMessage")) {
                    throw new RuntimeException("message field not found");
                }
                String message = json.getString("detailMessage");
                // Tags are checked in this order, so a message containing both [remote] and [time]
                // yields 1.
                if (message.contains("[remote]")) {
                    return 1;
                } else if (message.contains("[time]")) {
                    return 2;
                } else if (message.contains("[disabled]")) {
                    return 3;
                } else if (message.contains("[notfound]")) {
                    return 4;
                }
            }
        } catch (Exception e) {
            LOGGER.error("failed to read subtype from response body", e);
        }
        // Reached after any caught exception, and when the message contains none of the four tags.
        return 0;
    }

}
