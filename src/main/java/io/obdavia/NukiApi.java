/*
 * Declares the web calls as a Retrofit service: each method maps to an HTTP verb and a path
 * relative to the Retrofit base URL, sends a JSON content type header and returns a Call that runs
 * only when the caller executes or enqueues it. Eight calls carry the admin PIN as an adminPin
 * query parameter, and the create, update, action, admin PIN and config calls send their data in a
 * JSON body.
 */
package io.obdavia;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.obdavia.core.communication.api.request.data.ActionRequestData;
import io.obdavia.core.communication.api.request.data.CreateAuthorizationRequestData;
import io.obdavia.core.communication.api.request.data.CreateFobAuthorizationRequestData;
import io.obdavia.core.communication.api.request.data.SetConfigRequestData;
import io.obdavia.core.communication.api.request.data.UpdateAdminPinRequestData;
import io.obdavia.core.communication.api.request.data.UpdateAuthorizationRequestData;
import io.obdavia.core.communication.api.request.data.VerifyAdminPinRequestData;
import io.obdavia.core.communication.api.response.data.AccountSubscriptionData;
import io.obdavia.core.communication.api.response.data.AuthorizationResponseData;
import io.obdavia.core.communication.api.response.data.ConfigurationResponseData;
import io.obdavia.core.communication.api.response.data.FobAuthorizationResponseData;
import io.obdavia.core.communication.api.response.data.LogEntryResponseData;
import io.obdavia.core.communication.api.response.data.SubscriptionOptionData;

import java.util.List;

/**
 * Web API endpoints for smart lock, authorization and subscription requests.
 */
public interface NukiApi {

    /**
     * The response body comes back typed as a plain String, and the int PIN is written into the
     * URL as a decimal query value.
     */
    @PUT("account/subscription/pay")
    @Headers("Content-Type: application/json")
    Call<String> paySubscription(@Query("adminPin") int authPin);

    @POST("smartlock/auth")
    @Headers("Content-Type: application/json")
    Call<String> createAuthorization(@Body CreateAuthorizationRequestData body);

    /**
     * Unlike createAuthorization, the response here is typed as FobAuthorizationResponseData
     * rather than String.
     */
    @POST("smartlock/auth/fob")
    @Headers("Content-Type: application/json")
    Call<FobAuthorizationResponseData> createFobAuthorization(@Body CreateFobAuthorizationRequestData body);

    /**
     * The subscription id fills {id} in the path, and Retrofit URL-encodes it by default.
     */
    @PUT("account/subscription/{id}/activate")
    @Headers("Content-Type: application/json")
    Call<Object> activateSubscription(@Path("id") String subscriptionId, @Query("adminPin") int authPin);

    @PUT("account/subscription/{id}/terminate")
    @Headers("Content-Type: application/json")
    Call<Object> terminateSubscription(@Path("id") String subscriptionId, @Query("adminPin") int authPin);

    @GET("subscription/{id}")
    @Headers("Content-Type: application/json")
    Call<SubscriptionOptionData> getSubscriptionOption(@Path("id") String subscriptionOptionId, @Query("adminPin") int authPin);

    @GET("account/subscription")
    @Headers("Content-Type: application/json")
    Call<List<AccountSubscriptionData>> getAccountSubscriptions(@Query("adminPin") int authPin);

    /**
     * The only call without any parameter, so the request is the same each time.
     */
    @GET("smartlock")
    @Headers("Content-Type: application/json")
    Call<ConfigurationResponseData> getConfiguration();

    @GET("smartlock/auth")
    @Headers("Content-Type: application/json")
    Call<List<AuthorizationResponseData>> getAuthorizations(@Query("adminPin") int authPin);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null authId or limit is
     * simply missing from the URL.
     */
    @GET("smartlock/log")
    @Headers("Content-Type: application/json")
    Call<List<LogEntryResponseData>> getLogs(@Query("adminPin") int authPin, @Query("id") String authId, @Query("limit") Integer limit);

    @PUT("smartlock/action")
    @Headers("Content-Type: application/json")
    Call<Object> sendAction(@Body ActionRequestData body);

    @DELETE("smartlock/auth/{id}")
    @Headers("Content-Type: application/json")
    Call<Object> deleteAuthorization(@Path("id") String authId, @Query("adminPin") int authPin);

    /**
     * The authorization id goes in the path and the new values in the body; unlike
     * deleteAuthorization, no adminPin is sent.
     */
    @PUT("smartlock/auth/{id}")
    @Headers("Content-Type: application/json")
    Call<Object> updateAuthorization(@Path("id") String authId, @Body UpdateAuthorizationRequestData body);

    /**
     * This and verifyAdminPin use the same PUT path and differ only in the body type they send.
     */
    @PUT("smartlock/admin/pin")
    @Headers("Content-Type: application/json")
    Call<Object> updateAdminPin(@Body UpdateAdminPinRequestData body);

    @PUT("smartlock/admin/pin")
    @Headers("Content-Type: application/json")
    Call<Object> verifyAdminPin(@Body VerifyAdminPinRequestData body);

    @PUT("smartlock/config")
    @Headers("Content-Type: application/json")
    Call<Object> setConfig(@Body SetConfigRequestData body);
}
