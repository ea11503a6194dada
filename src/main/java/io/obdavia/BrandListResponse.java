/*
 * Parses the HTTP response of the brand list endpoint into a result object. A failed status keeps
 * the raw body text as the message and leaves the brand list null. A successful one must hold a
 * JSON array whose objects become Manufacturer entries. toString reports error, status and message
 * but not the brands.
 */
package io.obdavia;

import io.obdavia.opener.connection.UnexpectedResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.json.JSONArray;
import org.json.JSONException;

public class BrandListResponse {

    public static final Logger LOG = TaggedLogger.getLogger(BrandListResponse.class, "");

    public boolean error;
    public int statusCode; // HTTP status code
    public String message;
    public List<Manufacturer> brands;

    public static BrandListResponse parse(Response ok) throws IOException, UnexpectedResponseException {
        // try-with-resources closes the body on every path, including the JSONException path; an
        // IOException from reading the body is not caught and reaches the caller.
        try (ResponseBody body = ok.body()) {
            boolean successful = ok.isSuccessful();
            String rawResponse = body.string();
            BrandListResponse response = new BrandListResponse();
            response.setError(!successful);
            response.setStatusCode(ok.code());
            if (!successful) {
                response.setMessage(rawResponse);
            } else {
                JSONArray array = new JSONArray(rawResponse);
                List<Manufacturer> models = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // A missing brandId reads as -1 and a missing brand as an empty string, and
                    // both cases are skipped along with negative ids, so
                    // [{"brandId":3,"brand":"A"},{"brandId":4}] yields one Manufacturer(3, "A").
                    int brandId = array.getJSONObject(i).optInt("brandId", -1);
                    String brandName = array.getJSONObject(i).optString("brand", "");
                    if (brandId < 0 ||
                            brandName.isEmpty()) {
                        continue;
                    }
                    models.add(new Manufacturer(brandId, brandName));
                }
                response.setBrands(models);
            }
            return response;
        } catch (JSONException e) {
            LOG.error("could not extract manufacturer list from response", e);
            AppContext.getInstance().reportException(e);
            throw new UnexpectedResponseException(e);
        }
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public List<Manufacturer> getBrands() {
        return brands;
    }

    public void setBrands(List<Manufacturer> brands) {
        this.brands = brands;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "error=" + error +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }
}
