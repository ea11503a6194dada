/*
 * Wraps the account web API over HTTP: each method builds an OkHttp request against baseUrl, or
 * authBaseUrl for the OAuth token and revocation endpoints, runs it synchronously through the
 * performance-monitoring wrapper and turns the response into a response object. Calls acting for
 * the signed-in account go through authClient, while the address-code lookup, password reset and
 * token grants go through plainClient. login and storeRefreshToken both post grants through
 * requestToken, which writes a granted access token into tokenStore, the store authClient's
 * authorization interceptor was built with. Methods returning Single send nothing until
 * subscription, while the rest block the calling thread and throw IOException on transport
 * failure.
 */
package io.obdavia;

import com.squareup.moshi.Moshi;
import io.reactivex.Single;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import io.obdavia.web.connection.domain.AccountInfoResponse;
import io.obdavia.web.connection.domain.AddDeviceRequest;
import io.obdavia.web.connection.domain.AddDeviceResponse;
import io.obdavia.web.connection.domain.AddressInfoCodeResponse;
import io.obdavia.web.connection.domain.DefaultResponse;
import io.obdavia.web.connection.domain.OauthTokenResponse;
import io.obdavia.web.connection.domain.RedeemAddressInfoCodeResponse;
import io.obdavia.web.connection.domain.RedeemedCodesResponse;
import io.obdavia.web.connection.domain.ResetPasswordRequest;
import io.obdavia.web.connection.domain.UpdateAccountProfileRequest;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.json.JSONException;
import org.json.JSONObject;

public class WebApiClient2 implements WebApiClient {

    /**
     * Shared by every instance; the HTTP logging interceptor built in the constructor writes
     * through it at info level.
     */
    public static Logger logger = TaggedLogger.getLogger(WebApiClient2.class, "ui");
    /**
     * Base url for the API requests
     */
    public String baseUrl;
    /**
     * Base URL of the OAuth endpoints, used only for the token and revocation requests; like
     * baseUrl it is public and not final, so it can be changed after construction.
     */
    public String authBaseUrl;
    public final String appId;
    public final String deviceToken;
    /**
     * OkHttpClient with the authorization interceptor
     */
    public final OkHttpClient authClient;
    /**
     * OkHttpClient without any authorization interceptor
     */
    public final OkHttpClient plainClient;

    /**
     * Content type for every JSON body sent here; no charset parameter is given.
     */
    public MediaType jsonMediaType = MediaType.parse("application/json");
    /**
     * Written by storeToken and also handed to the authorization interceptor of authClient, so
     * both act on the same store.
     */
    public Preferences tokenStore;
    public String sessionKey;
    public Moshi jsonParser;

    public Gson gson;

    /**
     * The two builders are changed in place: addInterceptor mutates and returns the same builder,
     * so passing one builder to a second instance adds these interceptors to it twice.
     */
    public WebApiClient2(String baseUrl, String authBaseUrl, String appId, String deviceToken,
                         OkHttpClient.Builder authClientBuilder, OkHttpClient.Builder plainClientBuilder,
                         Preferences tokenStore, String sessionKey,
                         Moshi jsonParser) {
        this.baseUrl = baseUrl;
        this.authBaseUrl = authBaseUrl;
        this.appId = appId;
        this.deviceToken = deviceToken;
        this.sessionKey = sessionKey;

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(s -> {
            if (logger.isInfoEnabled()) {
                logger.info(s);
            }
        });
        // HEADERS logs request and response lines with their headers but no bodies, so form fields
        // such as passwords and tokens are not printed.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Redaction replaces these two header values with a placeholder in the log only; the
        // headers are still sent unchanged.
        loggingInterceptor.redactHeader("Authorization");
        loggingInterceptor.redactHeader("Api-Key");

        String userAgent = AppBootstrapper.USER_AGENT;
        // Application interceptors run in the order added, so the logger runs last and sees the
        // headers the two interceptors before it put on the request.
        authClient = authClientBuilder
                .addInterceptor(new HeaderInterceptor(appId, userAgent))
                .addInterceptor(new AuthorizationInterceptor(tokenStore))
                .addInterceptor(loggingInterceptor).build();
        // Shares the one logging interceptor instance with authClient; only the authorization step
        // differs.
        plainClient = plainClientBuilder
                .addInterceptor(new HeaderInterceptor(appId, userAgent))
                .addInterceptor(loggingInterceptor).build();
        this.tokenStore = tokenStore;
        this.jsonParser = jsonParser;
        this.gson = new Gson();
    }

    @Override
    public void storeToken(String newToken) {
        // Null is passed here by storeRefreshToken to clear the stored token when a refresh fails.
        tokenStore.setToken(newToken);
    }


    @Override
    @Deprecated
    public AddressInfoCodeResponse getAddressInfoCode(String addressInfoCode) throws IOException {
        // Dashes are only formatting: a code typed as "AB-CD-EF" is requested as
        // /address/token/ABCDEF.
        addressInfoCode = addressInfoCode.replace("-", "");
        Request request = new Request.Builder()
                .url(baseUrl + String.format(Locale.ENGLISH, "/address/token/%s", addressInfoCode))
                .get()
                .build();

        // No authorization is attached; the code alone identifies the lookup. The call blocks the
        // caller's thread.
        Response response = FirebasePerfOkHttpClient.execute(plainClient.newCall(request));
        if (!response.isSuccessful()) {
            // A non-2xx status yields an error-flagged object carrying the status code instead of
            // an exception; only 2xx bodies reach the parser.
            response.close();
            AddressInfoCodeResponse errorResponse = new AddressInfoCodeResponse();
            errorResponse.setStatusCode(response.code());
            errorResponse.setError(true);
            return errorResponse;
        }
        return jsonParser.adapter(AddressInfoCodeResponse.class).fromJson(response.body().string());
    }

    @Override
    public RedeemedCodesResponse getRedeemedCodes(String addressInfoCode) throws IOException {
        addressInfoCode = addressInfoCode.replace("-", "");
        Request request = new Request.Builder()
                .url(baseUrl + String.format(Locale.ENGLISH, "/address/token/%s/redeem", addressInfoCode))
                .get()
                .build();

        // Unlike the lookup above, the list of redemptions belongs to the signed-in account, so it
        // goes through authClient.
        Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
        if (!response.isSuccessful()) {
            response.close();
            RedeemedCodesResponse errorResponse = new RedeemedCodesResponse();
            errorResponse.setStatusCode(response.code());
            errorResponse.setError(true);
            return errorResponse;
        }
        return jsonParser.adapter(RedeemedCodesResponse.class).fromJson(response.body().string());
    }

    @Override
    public RedeemAddressInfoCodeResponse redeemAddressInfoCode(String addressInfoCode) throws IOException {
        addressInfoCode = addressInfoCode.replace("-", "");
        // The email=false query parameter is part of the URL; OkHttp requires a body for POST,
        // hence the empty one with no media type.
        Request request = new Request.Builder()
                .url(baseUrl + String.format(Locale.ENGLISH, "/address/token/%s/redeem?email=false", addressInfoCode))
                .post(RequestBody.create(null, ""))
                .build();

        Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
        // Only the status is kept: the body is never read, and a non-2xx code is reported through
        // the error flag rather than thrown.
        RedeemAddressInfoCodeResponse redeemedCode = new RedeemAddressInfoCodeResponse();
        redeemedCode.setStatusCode(response.code());
        redeemedCode.setError(!response.isSuccessful());
        response.close();
        return redeemedCode;
    }

    @Override
    public Single<AddDeviceResponse> addDevice(Authorization authorization, int nukiId, byte[] capability) {
        AddDeviceRequest addDeviceRequest = new AddDeviceRequest();
        addDeviceRequest.setSmartlockId(authorization.getNukiId());
        addDeviceRequest.setName(authorization.getName());
        // Lowercased under a fixed locale so the UUID text does not depend on the device's
        // language settings.
        addDeviceRequest.setAuthUuid(authorization.getUuid().toString().toLowerCase(Locale.ENGLISH));
        // The nukiId argument becomes the auth id, while the smartlock id comes from the
        // authorization itself.
        addDeviceRequest.setAuthId(nukiId);
        addDeviceRequest.setAuthSecret(capability);
        addDeviceRequest.setType(authorization.getDeviceType());
        addDeviceRequest.setLmType(authorization.byteValue());

        Authorization2 authorization2 = Authorization2.from(authorization);
        if (authorization2 instanceof Authorization2.RegionalAuthorization) {
            Authorization2.RegionalAuthorization regionalAuthorization = (Authorization2.RegionalAuthorization) authorization2;
            // Region and charger standard go over the wire as enum ordinals, so reordering either
            // enum changes what the server receives; for non-regional authorizations both stay
            // unset.
            addDeviceRequest.setRegion(regionalAuthorization.getRegion().ordinal());
            addDeviceRequest.setMountingVariant(regionalAuthorization.getChargerStandard().ordinal());
        }

        String json = jsonParser.adapter(AddDeviceRequest.class).toJson(addDeviceRequest);
        RequestBody body = RequestBody.create(jsonMediaType, json);
        Request request = new Request.Builder()
                .url(baseUrl + "/smartlock")
                .put(body)
                .build();

        // Each subscription re-executes the same prebuilt PUT on the subscribing thread, and any
        // exception, checked or not, reaches the subscriber through onError.
        return Single.create(emitter -> {
            try {
                Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
                AddDeviceResponse addDeviceResponse = AddDeviceResponse.fromResponse(response);
                emitter.onSuccess(addDeviceResponse);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public AccountInfoResponse getAccountInfo() throws IOException {
        Request request = new Request.Builder()
                .url(baseUrl + "/account")
                .get()
                .build();

        Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
        if (!response.isSuccessful()) {
            response.close();
            // A non-2xx status returns an object built from the status code and reason phrase
            // instead of throwing.
            return new AccountInfoResponse(response.code(), response.message(), "", null);
        }

        return jsonParser.adapter(AccountInfoResponse.class).fromJson(response.body().string());
    }

    @Override
    public Single<DefaultResponse> deleteSmartlock(long id) {
        // Formatting in a fixed locale keeps ASCII digits: id 42 gives /smartlock/42 whatever the
        // device language.
        Request request = new Request.Builder()
                .url(baseUrl + String.format(Locale.ENGLISH, "/smartlock/%d", id))
                .delete()
                .build();

        return Single.create(emitter -> {
            try {
                Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
                DefaultResponse defaultResponse = DefaultResponse.fromResponse(response);
                emitter.onSuccess(defaultResponse);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public DefaultResponse updateAccountProfile(String firstName) throws IOException {
        UpdateAccountProfileRequest updateAccountProfileRequest = new UpdateAccountProfileRequest();
        updateAccountProfileRequest.setName(firstName);

        String json = jsonParser.adapter(UpdateAccountProfileRequest.class).toJson(updateAccountProfileRequest);
        RequestBody body = RequestBody.create(jsonMediaType, json);
        Request request = new Request.Builder()
                .url(baseUrl + "/account")
                .post(body)
                .build();

        // Blocking, unlike deleteSmartlock; the response is handed to DefaultResponse.fromResponse
        // as it comes back.
        Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
        return DefaultResponse.fromResponse(response);
    }

    @Override
    public Single<DefaultResponse> revokeToken(String token) {
        FormBody.Builder builder = new FormBody.Builder();
        // addEncoded sends the token without percent-encoding, so the caller must pass a value
        // already valid in a form body, unlike the add calls in login, which encode each value.
        builder.addEncoded("token", token);
        builder.addEncoded("client_id", "android");

        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(authBaseUrl + String.format(Locale.ENGLISH, "/oauth2/revoke"))
                .post(body)
                .build();
        return Single.create(emitter -> {
            try {
                // The revocation goes through authClient, whereas the token request itself uses
                // plainClient.
                Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
                DefaultResponse defaultResponse = DefaultResponse.fromResponse(response);
                emitter.onSuccess(defaultResponse);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Single<DefaultResponse> updateDevicePin(long deviceId, int adminPin) {
        // Body example: adminPin 1234 is sent as {"adminPin":1234}.
        JSONObject body = new JSONObject();

        try {
            body.put("adminPin", adminPin);
        } catch (JSONException e) {
            // An encoding failure is only logged; the request is still built and sent with
            // whatever the object holds.
            logger.error("failed to encode request for update device pin", e);
        }
        RequestBody requestBody = RequestBody.create(jsonMediaType, body.toString());
        Request request = new Request.Builder()
                .url(baseUrl + String.format(Locale.ENGLISH, "/smartlock/%d/admin/pin", deviceId))
                .post(requestBody)
                .build();

        return Single.create(emitter -> {
            try {
                Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
                DefaultResponse defaultResponse = DefaultResponse.fromResponse(response);
                emitter.onSuccess(defaultResponse);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Single<Integer> fetchSmartlockState(long smartlockId) {
        // The whole /smartlock list is fetched; smartlockId is not in the URL but is passed to
        // parseSmartlockState to pick that lock's state out of the response.
        Request request = new Request.Builder().url(baseUrl + "/smartlock").get().build();
        return Single.create(emitter -> {
            try {
                Response response = FirebasePerfOkHttpClient.execute(authClient.newCall(request));
                Integer state = DefaultResponse.parseSmartlockState(response, smartlockId);
                emitter.onSuccess(state);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public DefaultResponse resetPassword(String email) throws IOException {
        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
        resetPasswordRequest.setEmail(email);

        String json = jsonParser.adapter(ResetPasswordRequest.class).toJson(resetPasswordRequest);
        RequestBody body = RequestBody.create(jsonMediaType, json);
        // Sent through plainClient: whoever asks for a new password has no valid login.
        Request request = new Request.Builder()
                .url(baseUrl + "/account/password/reset")
                .post(body)
                .build();

        Response response = FirebasePerfOkHttpClient.execute(plainClient.newCall(request));
        return DefaultResponse.fromResponse(response);
    }

    @Override
    public OauthTokenResponse login(String email, String password, String otp) throws IOException {
        FormBody.Builder builder = new FormBody.Builder();
        // FormBody percent-encodes the values given to add, so an email containing '+' or '@'
        // arrives intact.
        builder.add("grant_type", "password");
        builder.add("username", email);
        builder.add("password", password);
        builder.add("client_id", "android");
        // The one-time password field is sent only when one was given; null leaves it out of the
        // form.
        if (otp != null) {
            builder.add("otp", otp);
        }

        // A successful grant is stored before the response is returned, so callers need not call
        // storeToken themselves.
        return requestToken(builder.build());
    }

    /**
     * Stores the web account that the next calls are made for by its refresh token: the token
     * endpoint's refresh grant gives that account's access token, stored as a login's is. An empty
     * one (an account that holds no tokens) leaves the stored access token as it is.
     */
    @Override
    public void storeRefreshToken(String refreshToken) {
        if (refreshToken.isEmpty()) {
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("grant_type", "refresh_token");
        builder.add("refresh_token", refreshToken);
        builder.add("client_id", "android");
        try {
            OauthTokenResponse tokenResponse = requestToken(builder.build());
            if (tokenResponse.isError()) {
                // A refused refresh clears the stored token, so the token of whichever account was
                // stored before is not kept; the error is logged, never thrown.
                storeToken(null);
                logger.error("refresh token refused: " + tokenResponse);
            }
        } catch (IOException e) {
            // Network failures and an unreadable token response, which requestToken throws as
            // IOException, end the same way.
            storeToken(null);
            logger.error("failed to refresh the access token", e);
        }
    }

    /** A token request; a granted token's access token is stored. */
    private OauthTokenResponse requestToken(FormBody form) throws IOException {
        // The token request goes to authBaseUrl like the revocation, through plainClient: the grant
        // itself is the credential.
        Request request = new Request.Builder()
                .url(authBaseUrl + "/oauth2/token")
                .post(form)
                .build();

        // Blocks the caller's thread; the parsed result is checked for null before anything else
        // is read from it.
        Response response = FirebasePerfOkHttpClient.execute(plainClient.newCall(request));
        OauthTokenResponse tokenResponse = OauthTokenResponse.fromResponse(response);
        if (tokenResponse == null) {
            throw new IOException("unreadable token response");
        }
        // An error response, or one lacking an access token, stores nothing and leaves the
        // previous token in place; the caller decides what follows, as storeRefreshToken does by
        // clearing it.
        if (!tokenResponse.isError() && tokenResponse.getAccessToken() != null) {
            storeToken(tokenResponse.getAccessToken());
        }
        return tokenResponse;
    }
}
