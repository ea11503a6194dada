/*
 * Holds the outcome of redeemed codes: invite keys, address id, dates and a redeem result string.
 * The result has three states: "ok" is successful and finished, "failed" is failed and finished,
 * and any other value, null included, is neither.
 */
package io.obdavia.web.connection.domain;

import io.obdavia.core.communication.api.adapter.DateTimeConversion;
import io.obdavia.core.util.DateTime;

import java.util.List;

@SuppressWarnings("unused")
public class RedeemedCodesResponse {

    private static final String REDEEM_RESULT_SUCCESS = "ok";
    private static final String REDEEM_RESULT_FAILED = "failed";

    private List<String> inviteKeys;
    private String addressId;
    private String redeemResult;
    @DateTimeConversion
    private DateTime redeemDate;
    @DateTimeConversion
    private DateTime creationDate;
    private boolean error;
    private int statusCode;

    public List<String> getInviteKeys() {
        return inviteKeys;
    }

    public boolean isRedeemFailed() {
        return REDEEM_RESULT_FAILED.equals(redeemResult);
    }

    /**
     * False for null or any unknown result, so a caller polling for completion keeps waiting until
     * the server reports "ok" or "failed".
     */
    public boolean isRedeemFinished() {
        return REDEEM_RESULT_SUCCESS.equals(redeemResult) || REDEEM_RESULT_FAILED.equals(redeemResult);
    }

    public boolean isRedeemSuccessful() {
        return REDEEM_RESULT_SUCCESS.equals(redeemResult);
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
