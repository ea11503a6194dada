// Part of the stand-in for the Zendesk Support SDK (zendesk.support; not served): the SDK's ErrorResponse.
package zendesk.support;

import io.obdavia.ApiError;

/**
 * A failed Zendesk call: the HTTP status it answers with and the reason.
 */
public class ZendeskError implements ApiError {

    private final int status;
    private final String reason;

    public ZendeskError(int status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getReason() {
        return reason;
    }
}
