/*
 * Parses an OAuth token endpoint's HTTP answer into either tokens or an error with
 * one-time-password hints, and can turn granted tokens into an AppAuth AuthState. Fields are set
 * only in fromResponse. Success and failure fill separate fields: on success error stays null, so
 * isError is false; on failure the token fields stay null. toAuthState depends on the endpoint and
 * token fields that fromResponse stored.
 */
package io.obdavia.web.connection.domain;

import android.net.Uri;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import org.apache.log4j.Logger;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.ResponseBody;
import org.apache.log4j.TaggedLogger;

@SuppressWarnings("unused")
public class OauthTokenResponse {

    private static final Logger logger = TaggedLogger.getLogger(OauthTokenResponse.class, "ui");

    /**
     * Matched as substrings of the lower-cased error description in fromResponse, together with
     * "many" for the too-many-tries case.
     */
    private static final String OTP_REQUIRED_FLAG = "required";
    private static final String OTP_WRONG_FLAG1 = "otp";
    private static final String OTP_WRONG_FLAG2 = "wrong";

    /**
     * OAuth error codes that callers can compare against getError; nothing in this class uses
     * them.
     */
    public static final String ERROR_ACCESS_DENIED = "access_denied";
    public static final String ERROR_INVALID_GRANT = "invalid_grant";

    private String accessToken;
    private String tokenType;
    private int expiresIn;
    private String refreshToken;
    private String scope;
    private int statusCode;
    private String error = null;
    /** The token endpoint that answered. */
    private String tokenEndpoint;

    /**
     * All three stay false on success; the third implies the second, and both of the first two
     * need "otp" in the description.
     */
    private boolean otpRequiredError;
    private boolean otpWrongError;
    private boolean otpTooManyWrongTriesError;

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "{statusCode=" + statusCode +
                ", error=" + error +
                ", otpRequiredError=" + otpRequiredError +
                ", otpWrongError=" + otpWrongError +
                '}';
    }

    /**
     * Reads a token endpoint's answer: the tokens of a granted login, or the status code, the OAuth
     * error and, from the error's description, whether a one-time password is required or was
     * wrong (too many wrong tries: "otp" and "wrong" with "many"). Returns null if the body can't
     * be read.
     */
    public static OauthTokenResponse fromResponse(Response response) {
        try (ResponseBody body = response.body()) {
            OauthTokenResponse tokenResponse = new OauthTokenResponse();
            tokenResponse.statusCode = response.code();
            tokenResponse.tokenEndpoint = response.request().url().toString();
            // A null body is read as empty, and an empty body becomes an empty JSON object, so an
            // empty failed answer still gets an error value.
            String bodyString = body == null ? "" : body.string();
            JSONObject json = bodyString.isEmpty() ? new JSONObject() : new JSONObject(bodyString);
            if (response.isSuccessful()) {
                tokenResponse.accessToken = json.optString("access_token", null);
                tokenResponse.tokenType = json.optString("token_type", null);
                tokenResponse.expiresIn = json.optInt("expires_in", 0);
                tokenResponse.refreshToken = json.optString("refresh_token", null);
                tokenResponse.scope = json.optString("scope", null);
            } else {
                // Falls back to "http_" plus the status, so a 500 without an "error" field gives
                // "http_500"; this way a failed answer always sets error.
                tokenResponse.error = json.optString("error", "http_" + response.code());
                // Lower-cased with the English locale so matching ignores case and the device
                // locale. For example, "Wrong OTP, too many tries" contains "otp", "wrong" and
                // "many", so it sets otpWrongError and otpTooManyWrongTriesError but not
                // otpRequiredError.
                String description = json.optString("error_description", "").toLowerCase(java.util.Locale.ENGLISH);
                boolean aboutOtp = description.contains(OTP_WRONG_FLAG1);
                // A description without "otp" sets none of the three flags, even when it says
                // "required" or "wrong".
                tokenResponse.otpRequiredError = aboutOtp && description.contains(OTP_REQUIRED_FLAG);
                tokenResponse.otpWrongError = aboutOtp && description.contains(OTP_WRONG_FLAG2);
                tokenResponse.otpTooManyWrongTriesError = tokenResponse.otpWrongError && description.contains("many");
            }
            return tokenResponse;
        } catch (Exception e) {
            // Returns null on failure, such as a non-JSON body making the JSONObject constructor
            // throw.
            logger.error("failed converting response for oauth token", e);
            return null;
        }
    }

    public boolean isError() {
        return error != null;
    }

    /**
     * A granted login's tokens as an AppAuth state, the form in which a web account keeps them (as
     * the browser login's): the password grant of the token endpoint that answered, which also
     * stands for the configuration's authorization endpoint (the grant has none).
     */
    public AuthState toAuthState() {
        Uri endpoint = Uri.parse(tokenEndpoint);
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(endpoint, endpoint);
        TokenRequest request = new TokenRequest.Builder(configuration, "android")
                .setGrantType("password")
                .build();
        AuthState authState = new AuthState(configuration);
        // Applied with a null exception, so the update records tokens rather than an error; a
        // missing expires_in arrives here as 0 seconds.
        authState.update(new TokenResponse.Builder(request)
                .setTokenType(tokenType)
                .setAccessToken(accessToken)
                .setAccessTokenExpiresIn((long) expiresIn)
                .setRefreshToken(refreshToken)
                .setScope(scope)
                .build(), null);
        return authState;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getError() {
        return error;
    }

    public boolean isOtpRequiredError() {
        return otpRequiredError;
    }

    public boolean isOtpWrongError() {
        return otpWrongError;
    }

    public boolean isOtpTooManyWrongTriesError() {
        return otpTooManyWrongTriesError;
    }
}
