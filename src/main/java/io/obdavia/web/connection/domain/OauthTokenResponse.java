package io.obdavia.web.connection.domain;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

@SuppressWarnings("unused")
public class OauthTokenResponse {

    private static final Logger logger = TaggedLogger.getLogger(OauthTokenResponse.class, "ui");

    /**
     * These markers are matched against server error text to set the one-time-password flags.
     */
    private static final String OTP_REQUIRED_FLAG = "required";
    private static final String OTP_WRONG_FLAG1 = "otp";
    private static final String OTP_WRONG_FLAG2 = "wrong";

    /**
     * OAuth error codes for a refused login and an invalid or expired grant.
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

    private boolean otpRequiredError;
    private boolean otpWrongError;
    private boolean otpTooManyWrongTriesError;

    /**
     * Tokens are left out so that logging this object never prints credentials.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "{statusCode=" + statusCode +
                ", error=" + error +
                ", otpRequiredError=" + otpRequiredError +
                ", otpWrongError=" + otpWrongError +
                '}';
    }
}
