/*
 * Turns the HTTP response for one brand into a BrandResponse. parse reads the whole body once and
 * records the status code and the error flag. It then either keeps the raw body as the message or
 * reads brandId and brand from it as JSON. Try-with-resources closes the body on every path, and a
 * JSON problem is logged and rethrown as UnexpectedResponseException.
 */
package io.obdavia;

import io.obdavia.opener.connection.UnexpectedResponseException;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer for one intercom brand (/opener/brand/{id}): the brand as a Manufacturer, or, when the
 * request failed, the status code and the raw body as message.
 */
public class BrandResponse {

    public static final Logger LOG = TaggedLogger.getLogger(BrandResponse.class, "");

    public boolean error;
    public int statusCode;
    public String message;
    public Manufacturer brand;

    public static BrandResponse parse(Response ok) throws IOException, UnexpectedResponseException {
        try (ResponseBody body = ok.body()) {
            boolean successful = ok.isSuccessful();
            // An OkHttp body can be read only once, so it is read into a string before either
            // branch uses it.
            String rawResponse = body.string();
            BrandResponse response = new BrandResponse();
            response.setError(!successful);
            response.setStatusCode(ok.code());
            if (!successful) {
                response.setMessage(rawResponse);
            } else {
                JSONObject object = new JSONObject(rawResponse);
                // Both keys are required: a missing key or a non-integer brandId makes getInt or
                // getString throw JSONException, which surfaces as UnexpectedResponseException.
                response.setBrand(new Manufacturer(object.getInt("brandId"), object.getString("brand")));
            }
            return response;
        } catch (JSONException e) {
            LOG.error("could not extract manufacturer from response", e);
            throw new UnexpectedResponseException(e);
        }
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

    public Manufacturer getBrand() {
        return brand;
    }

    public void setBrand(Manufacturer brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{error=" + error + ", statusCode=" + statusCode + ", message='" + message + "', brand=" + brand + "}";
    }
}
