/*
 * Turns the HTTP answer to a device registration into an error flag, a status code, the new device
 * id and, on failure only, the body text. fromResponse is the only method here that fills an
 * instance; it closes the body and returns null when reading fails.
 */
package io.obdavia.web.connection.domain;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AddDeviceResponse {

    private final static Logger logger = TaggedLogger.getLogger(AddDeviceResponse.class, "ui");

    private boolean error;
    private int statusCode;
    private Long deviceId;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public static AddDeviceResponse fromResponse(Response response) {
        try (ResponseBody body = response.body()) {
            AddDeviceResponse normalResponse = new AddDeviceResponse();

            boolean isSuccess = response.isSuccessful();

            normalResponse.setError(!isSuccess);

            normalResponse.setStatusCode(response.code());

            String bodyString = body.string();
            try {
                JSONObject bodyJsonObject = new JSONObject(bodyString);
                // A missing or zero smartlockId leaves deviceId null, so {"smartlockId":0} yields
                // no id; a body that is not a JSON object is only logged, and the method carries
                // on.
                long deviceId = bodyJsonObject.optLong("smartlockId", 0);
                if (deviceId != 0) {
                    normalResponse.setDeviceId(deviceId);
                }
            } catch (JSONException e) {
                logger.warn("could not extract device id from response", e);
            }

            if (!isSuccess) {
                // The body becomes the message only on failure, and is replaced whole by a fixed
                // text if it contains "password" anywhere, so that text is not kept in message or
                // printed by toString.
                if (bodyString.contains("password")) {
                    normalResponse.setMessage("Body message contained password, content redacted");
                } else {
                    normalResponse.setMessage(bodyString);
                }
            }

            return normalResponse;
        } catch (Exception e) {
            logger.error("failed converting response for default pojo", e);

            return null;
        }
    }

    @Override
    public String toString() {
        // deviceId is left out of this text.
        return getClass().getSimpleName() +
                "{error=" + error +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }
}
