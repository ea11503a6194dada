/*
 * Holds a parsed payment-state reply for one device. parseJson reads the shared errorCode through
 * SocketEvent, then two required integers and eight optional strings, and the getters hand them
 * back exactly as read. The dates and the two order URLs stay raw strings, with no date or URL
 * parsing here.
 */
package io.obdavia.core.communication.net.socket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStateResponse extends SocketEvent implements DeviceOperationEvent {
    /**
     * Every string field stays null until parseJson runs. After that, an absent key reads as an
     * empty string rather than null.
     */
    private String bridgeAcquiredDate;
    private String bridgeOrderUrl;
    private String bridgeRedeemedDate;
    private int deviceType;
    private int nukiId;
    private String remoteAccessOrderUrl;
    private String remoteAccessRedeemedDate;
    private String remoteAccessValidUntilDate;
    private String trialStartDate;
    private String trialValidUntilDate;

    @Override
    public int getDeviceId() {
        return this.nukiId;
    }

    @Override
    public int getDeviceType() {
        return this.deviceType;
    }

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        // Runs first, so errorCode is read before any of the device fields below.
        super.parseJson(object);
        // getInt throws JSONException when nukiId or deviceType is missing, so the whole parse
        // fails. The optString calls below fall back to "" for absent keys instead.
        this.nukiId = object.getInt("nukiId");
        this.deviceType = object.getInt("deviceType");
        this.trialStartDate = object.optString("trialStartDate", "");
        this.trialValidUntilDate = object.optString("trialValidUntilDate", "");
        this.bridgeAcquiredDate = object.optString("bridgeAcquiredDate", "");
        this.bridgeRedeemedDate = object.optString("bridgeRedeemedDate", "");
        this.remoteAccessRedeemedDate = object.optString("remoteAccessRedeemedDate", "");
        this.remoteAccessValidUntilDate = object.optString("remoteAccessValidUntilDate", "");
        this.bridgeOrderUrl = object.optString("bridgeOrderUrl", "");
        this.remoteAccessOrderUrl = object.optString("remoteAccessOrderUrl", "");
    }

    public String getBridgeAcquiredDate() {
        return this.bridgeAcquiredDate;
    }

    public String getBridgeOrderUrl() {
        return this.bridgeOrderUrl;
    }

    public String getBridgeRedeemedDate() {
        return this.bridgeRedeemedDate;
    }

    /**
     * Returns the same value as getDeviceId.
     */
    public int getNukiIdValue() {
        return this.nukiId;
    }

    public String getRemoteAccessOrderUrl() {
        return this.remoteAccessOrderUrl;
    }

    public String getRemoteAccessRedeemedDate() {
        return this.remoteAccessRedeemedDate;
    }

    public String getRemoteAccessValidUntilDate() {
        return this.remoteAccessValidUntilDate;
    }

    public String getTrialStartDate() {
        return this.trialStartDate;
    }

    public String getTrialValidUntilDate() {
        return this.trialValidUntilDate;
    }

    /**
     * Lists every parsed field with the strings quoted, so an absent one prints as ''.
     */
    public String toString() {
        return "PaymentStateResponse{nukiId=" + this.nukiId + ", deviceType=" + this.deviceType + ", trialStartDate='" + this.trialStartDate + "', trialValidUntilDate='" + this.trialValidUntilDate + "', bridgeAcquiredDate='" + this.bridgeAcquiredDate + "', bridgeRedeemedDate='" + this.bridgeRedeemedDate + "', remoteAccessRedeemedDate='" + this.remoteAccessRedeemedDate + "', remoteAccessValidUntilDate='" + this.remoteAccessValidUntilDate + "', bridgeOrderUrl='" + this.bridgeOrderUrl + "', remoteAccessOrderUrl='" + this.remoteAccessOrderUrl + "'}";
    }
}
