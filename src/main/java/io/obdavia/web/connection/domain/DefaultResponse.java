/*
 * Reads HTTP answers from the web service. fromResponse builds the generic error flag, status and
 * message. Two static helpers search a JSON array body for the first entry with a given
 * smartlockId and return its authId or its state. Both helpers close the body and return -1 when
 * nothing matches or the body can't be parsed; each treats a 401 as InvalidPushTokenException,
 * though findAuthId does so only when parsing also failed.
 */
package io.obdavia.web.connection.domain;

import io.obdavia.push.exception.InvalidPushTokenException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.json.JSONArray;

@SuppressWarnings("unused")
public class DefaultResponse {

    private static final Logger logger = TaggedLogger.getLogger(DefaultResponse.class, "ui");

    private boolean error;
    private int statusCode;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isError() {
        return error;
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

    /**
     * Compares ids as strings, so smartlockId 42 matches an entry whose "smartlockId" reads "42";
     * that entry's "authId" string is then parsed as an int, and the first match wins.
     */
    public static int findAuthId(Response response, long smartlockId) throws InvalidPushTokenException {
        try (ResponseBody body = response.body()) {
            JSONArray bodyJsonArray = new JSONArray(body.string());
            for (int i = 0; i < bodyJsonArray.length(); i++) {
                if (bodyJsonArray.getJSONObject(i).getString("smartlockId").equals(String.valueOf(smartlockId))) {
                    return Integer.parseInt(bodyJsonArray.getJSONObject(i).getString("authId"));
                }
            }
        } catch (Exception e) {
            logger.warn("failed to handle json response when checking for existing nuki", e);
            // A 401 is only raised here, after parsing failed; a 401 whose body does parse as an
            // array falls through to -1.
            if (response.code() == 401) {
                throw new InvalidPushTokenException(response.code(), response.message());
            }
        }

        return -1;
    }

    /**
     * Returns the state of the entry whose smartlockId matches in a smartlock list, or -1 when
     * there is none. A 401 is reported as an invalid token, as in findAuthId.
     */
    public static int parseSmartlockState(Response response, long smartlockId) throws InvalidPushTokenException {
        // Checked before the body is touched, unlike in findAuthId, so a 401 is raised whatever
        // the body holds.
        if (response.code() == 401) {
            throw new InvalidPushTokenException(response.code(), response.message());
        }
        try (ResponseBody body = response.body()) {
            JSONArray bodyJsonArray = new JSONArray(body.string());
            for (int i = 0; i < bodyJsonArray.length(); i++) {
                if (bodyJsonArray.getJSONObject(i).getString("smartlockId").equals(String.valueOf(smartlockId))) {
                    // A missing or non-numeric "state" throws and ends in the -1 below.
                    return bodyJsonArray.getJSONObject(i).getInt("state");
                }
            }
        } catch (Exception e) {
            logger.warn("failed to read the smartlock state from the smartlock list", e);
        }
        return -1;
    }

    public static DefaultResponse fromResponse(Response response) {
        try (ResponseBody body = response.body()) {
            DefaultResponse normalResponse = new DefaultResponse();

            boolean isSuccess = response.isSuccessful();

            normalResponse.setError(!isSuccess);

            normalResponse.setStatusCode(response.code());

            // The body is read only on failure, so on success message stays null; a failure body
            // containing "password" is swapped for a fixed text.
            if (!isSuccess) {
                String bodyString = body.string();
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
        return getClass().getSimpleName() +
                "{error=" + error +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }
}
