/*
 * Socket reply describing the payment state of one device. It holds the required nukiId and
 * deviceType, plus trial, bridge and remote access dates and two order URLs, each kept as the raw
 * string sent. parseJson fills every field in one pass, the getters read them back, and the
 * DeviceOperationEvent methods expose nukiId and deviceType. No date is parsed into a date type,
 * so any format check is left to callers.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStateResponse extends SocketEvent implements DeviceOperationEvent {

    private int nukiId;
    private int deviceType;
    private String trialStartDate;
    private String trialValidUntilDate;
    private String bridgeAcquiredDate;
    private String bridgeRedeemedDate;
    private String remoteAccessRedeemedDate;
    private String remoteAccessValidUntilDate;
    private String bridgeOrderUrl;
    private String remoteAccessOrderUrl;

    public PaymentStateResponse() {
    }

    /**
     * super.parseJson is called first, so base fields such as the error code are read.
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Only these two keys are required. A missing one throws JSONException before any of the
        // string fields is set.
        nukiId = json.getInt("nukiId");
        deviceType = json.getInt("deviceType");
        // Each optional string falls back to an empty string, so an absent date reads as "" rather
        // than null. A caller checks isEmpty, not null, to learn whether a date was sent.
        trialStartDate = json.optString("trialStartDate", "");
        trialValidUntilDate = json.optString("trialValidUntilDate", "");
        bridgeAcquiredDate = json.optString("bridgeAcquiredDate", "");
        bridgeRedeemedDate = json.optString("bridgeRedeemedDate", "");
        remoteAccessRedeemedDate = json.optString("remoteAccessRedeemedDate", "");
        remoteAccessValidUntilDate = json.optString("remoteAccessValidUntilDate", "");
        bridgeOrderUrl = json.optString("bridgeOrderUrl", "");
        remoteAccessOrderUrl = json.optString("remoteAccessOrderUrl", "");
    }

    public String getBridgeAcquiredDate() {
        return bridgeAcquiredDate;
    }

    public String getBridgeOrderUrl() {
        return bridgeOrderUrl;
    }

    public String getBridgeRedeemedDate() {
        return bridgeRedeemedDate;
    }

    /**
     * Returns the same value as getDeviceId.
     */
    public int getNukiId() {
        return nukiId;
    }

    public String getRemoteAccessOrderUrl() {
        return remoteAccessOrderUrl;
    }

    public String getRemoteAccessRedeemedDate() {
        return remoteAccessRedeemedDate;
    }

    public String getRemoteAccessValidUntilDate() {
        return remoteAccessValidUntilDate;
    }

    public String getTrialStartDate() {
        return trialStartDate;
    }

    public String getTrialValidUntilDate() {
        return trialValidUntilDate;
    }

    @Override
    public String toString() {
        // Lists every parsed field, URLs included, with each string value in single quotes.
        return "PaymentStateResponse{" +
                "nukiId=" + nukiId +
                ", deviceType=" + deviceType +
                ", trialStartDate='" + trialStartDate + '\'' +
                ", trialValidUntilDate='" + trialValidUntilDate + '\'' +
                ", bridgeAcquiredDate='" + bridgeAcquiredDate + '\'' +
                ", bridgeRedeemedDate='" + bridgeRedeemedDate + '\'' +
                ", remoteAccessRedeemedDate='" + remoteAccessRedeemedDate + '\'' +
                ", remoteAccessValidUntilDate='" + remoteAccessValidUntilDate + '\'' +
                ", bridgeOrderUrl='" + bridgeOrderUrl + '\'' +
                ", remoteAccessOrderUrl='" + remoteAccessOrderUrl + '\'' +
                '}';
    }

    @Override
    public int getDeviceId() {
        return nukiId;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }
}
