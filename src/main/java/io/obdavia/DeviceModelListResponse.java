/*
 * Turns an OkHttp response into a list of DeviceModel objects, or into an error record holding the
 * status code and the raw body. parse reads the whole body once as text and sets error and
 * statusCode in every case. It builds models only for a successful status, and it closes the body
 * on both the normal and the failing path. A body that is not a JSON array becomes an
 * UnexpectedResponseException, while a bad single entry is only logged and dropped.
 */
package io.obdavia;

import io.obdavia.opener.connection.UnexpectedResponseException;
import io.obdavia.opener.data.DeviceModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModelListResponse {
    public static final Logger LOGGER = TaggedLogger.getLogger(ApiResponse5.class, "ui");
    public boolean error;
    public String message;
    /**
     * Stays null when the response was not successful, so callers of getModels must handle null as
     * well as an empty list.
     */
    public List<DeviceModel> models;
    public int statusCode;

    public static DeviceModelListResponse parse(Response response) throws IOException, UnexpectedResponseException {
        try {
            ResponseBody body = response.body();
            DeviceModelListResponse deviceModelListResponse;
            try {
                boolean isSuccessful = response.isSuccessful();
                // The body text is read before anything else. An IOException while reading reaches
                // the caller after the inner catch has closed the body.
                String content = body.string();
                deviceModelListResponse = new DeviceModelListResponse();
                deviceModelListResponse.setError(!isSuccessful);
                deviceModelListResponse.setStatusCode(response.code());
                if (!isSuccessful) {
                    deviceModelListResponse.setMessage(content);
                } else {
                    // A body that is not a JSON array throws JSONException here. The inner catch
                    // closes the body and rethrows, and the outer catch turns it into
                    // UnexpectedResponseException.
                    JSONArray jsonArray = new JSONArray(content);
                    List<DeviceModel> modelList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry is parsed on its own. getInt and getString throw when a key
                        // is missing or holds the wrong type; that one entry is then logged,
                        // reported and skipped, while the other entries are kept.
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DeviceModel deviceModel = new DeviceModel();
                            deviceModel.setIntercomId(jsonObject.getInt("intercomId"));
                            deviceModel.setBrandId(jsonObject.getInt("brandId"));
                            deviceModel.setType(jsonObject.getInt("type"));
                            deviceModel.setVerified(jsonObject.getInt("verified"));
                            deviceModel.setModel(jsonObject.getString("model"));
                            deviceModel.setConnectionGroundBus(jsonObject.getString("conGndBus"));
                            deviceModel.setConnectionBusAudio(jsonObject.getString("conBusAudio"));
                            deviceModel.setConnectionAudioOut(jsonObject.getString("conAudioout"));
                            deviceModel.setConnectionDoorbellPlus(jsonObject.getString("conDoorbellPlus"));
                            deviceModel.setConnectionDoorbellMinus(jsonObject.getString("conDoorbellMinus"));
                            // The two connection fields read with optString are optional and
                            // become an empty string when absent.
                            deviceModel.setConnectionOpenDoor(jsonObject.optString("conOpendoor"));
                            deviceModel.setConnectionGroundAnalogue(jsonObject.optString("conGndAnalogue"));
                            deviceModel.setBusModeSwitch(jsonObject.getInt("busModeSwitch"));
                            // The cast keeps only the low 16 bits; for example, 70000 becomes
                            // 4464.
                            deviceModel.setShortCircuitDuration((short) jsonObject.getInt("busModeSwitchShortCircuitDuration"));
                            modelList.add(deviceModel);
                        }
                        catch (JSONException e) {
                            LOGGER.warn("could not extract single model from response", e);
                            AppContext.getInstance().reportException(e);
                        }
                    }
                    deviceModelListResponse.setModels(modelList);
                }
            }
            catch (Throwable e) {
                // A failure while closing is attached to the original error as suppressed, so the
                // original error is the one that propagates.
                if (body != null) {
                    try {
                        body.close();
                    }
                    catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            body.close();
            return deviceModelListResponse;
        }
        catch (JSONException e) {
            LOGGER.warn("could not extract model list from response", e);
            throw new UnexpectedResponseException(e);
        }
    }

    public List<DeviceModel> getModels() {
        return this.models;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModels(List<DeviceModel> models) {
        this.models = models;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Leaves out the model list.
        return getClass().getSimpleName() + "{" + "error=" + this.error + ", statusCode=" + this.statusCode + ", message='" + this.message + '\'' + '}';
    }
}
