/*
 * Turns an OkHttp response into a result holding the success flag, the HTTP status and either the
 * raw error body or a DeviceModel parsed from JSON. fromResponse reads the body once and closes it
 * on both the success and the failure path. It logs JSON parse errors and rethrows them as
 * UnexpectedResponseException. An IOException from reading the body passes through unchanged.
 */
package io.obdavia;

import io.obdavia.opener.connection.UnexpectedResponseException;
import io.obdavia.opener.data.DeviceModel;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse5 {
    public static final Logger LOGGER = TaggedLogger.getLogger((Class<?>) DeviceModelListResponse.class, "ui");
    public boolean error;
    public int statusCode;
    public String message;
    public DeviceModel deviceModel;

    public ApiResponse5() {
    }

    public static ApiResponse5 fromResponse(Response response) throws IOException, UnexpectedResponseException {
        try {
            ResponseBody body = response.body();
            try {
                // body.string() consumes the stream, so the text is read once and then used either
                // as the error message or as JSON.
                boolean isSuccessful = response.isSuccessful();
                String bodyText = body.string();
                ApiResponse5 apiResponse = new ApiResponse5();
                apiResponse.setError(!isSuccessful);
                apiResponse.setStatusCode(response.code());
                // On a non-2xx status the body text becomes the message and deviceModel stays
                // null.
                if (!isSuccessful) {
                    apiResponse.setMessage(bodyText);
                } else {
                    JSONObject newJsonObject = new JSONObject(bodyText);
                    DeviceModel deviceModel = new DeviceModel();
                    // getInt and getString throw JSONException when a key is missing or has the
                    // wrong type, so each of these keys is required for a successful parse.
                    deviceModel.setIntercomId(newJsonObject.getInt("intercomId"));
                    deviceModel.setBrandId(newJsonObject.getInt("brandId"));
                    deviceModel.setType(newJsonObject.getInt("type"));
                    deviceModel.setVerified(newJsonObject.getInt("verified"));
                    deviceModel.setModel(newJsonObject.getString("model"));
                    deviceModel.setConnectionGroundBus(newJsonObject.getString("conGndBus"));
                    deviceModel.setConnectionBusAudio(newJsonObject.getString("conBusAudio"));
                    deviceModel.setConnectionAudioOut(newJsonObject.getString("conAudioout"));
                    deviceModel.setConnectionDoorbellPlus(newJsonObject.getString("conDoorbellPlus"));
                    deviceModel.setConnectionDoorbellMinus(newJsonObject.getString("conDoorbellMinus"));
                    // optString returns a default instead of throwing, so these two connection
                    // keys may be absent from the JSON.
                    deviceModel.setConnectionOpenDoor(newJsonObject.optString("conOpendoor"));
                    deviceModel.setConnectionGroundAnalogue(newJsonObject.optString("conGndAnalogue"));
                    deviceModel.setBusModeSwitch(newJsonObject.getInt("busModeSwitch"));
                    // The int is narrowed to short, so values outside -32768..32767 wrap, e.g.
                    // 40000 becomes -25536.
                    deviceModel.setShortCircuitDuration((short) newJsonObject.getInt("busModeSwitchShortCircuitDuration"));
                    apiResponse.setDeviceModel(deviceModel);
                }
                if (body != null) {
                    body.close();
                }
                return apiResponse;
            } catch (Throwable throwable) {
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable closeError) {
                        throwable.addSuppressed(closeError);
                    }
                }
                throw throwable;
            }
        } catch (JSONException e) {
            LOGGER.error("could not extract model from response", e);
            throw new UnexpectedResponseException(e);
        }
    }

    public DeviceModel getDeviceModel() {
        return this.deviceModel;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public String toString() {
        // deviceModel is left out of the text.
        return getClass().getSimpleName() + "{error=" + this.error + ", statusCode=" + this.statusCode + ", message='" + this.message + "'}";
    }
}
