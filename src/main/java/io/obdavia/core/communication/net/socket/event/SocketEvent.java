/*
 * Base of the socket event classes, owning the errorCode. Each parsing subclass here calls
 * super.parseJson before reading its own keys.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketEvent {
    public static final int ERRORCODE_BRIDGE_KEYTURNER_CONNECTION = 1000;
    public static final int ERRORCODE_BRIDGE_KEYTURNER_DISCONNECT = 1002;
    public static final int ERRORCODE_BRIDGE_KEYTURNER_WRITE = 1001;
    public static final int ERRORCODE_KEYTURNER_OFFLINE = 5;
    public static final int ERRORCODE_KEYTURNER_UNKNOWN = 4;
    public static final int ERRORCODE_MATTER_CODE_MISSING = 9;
    public static final int ERRORCODE_NOT_ALLOWED = 1;
    public static final int ERRORCODE_REMOTE_ACCESS_PAYWALL_ACTIVE = 6;
    public static final int ERRORCODE_SUCCESS = 0;
    public static final int ERRORCODE_UPGRADE_REQUIRED = 8;
    public static final int ERRORCODE_UUID_INVALID = 3;
    public static final int ERRORCODE_WRONG_PARAMETER = 2;
    /**
     * Stays zero until parseJson runs, so an event built without parsing reports success.
     */
    private int errorCode = 0;

    public int getErrorCode() {
        return this.errorCode;
    }

    public void parseJson(JSONObject object) throws JSONException {
        // optInt makes errorCode optional: a missing key leaves it at 0, and the event then counts
        // as successful.
        this.errorCode = object.optInt("errorCode", 0);
    }

    /**
     * True only for ERRORCODE_SUCCESS.
     */
    public boolean isSuccess() {
        return getErrorCode() == 0;
    }

    /**
     * Subclasses without their own toString print their class name with the code.
     */
    public String toString() {
        return getClass().getSimpleName() + "{errorCode=" + this.errorCode + "}";
    }
}
