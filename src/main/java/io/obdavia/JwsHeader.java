/*
 * Holds a JWS header's algorithm, content type and certificate chain, and turns them into an
 * encoded JSON header in toString. The JSON object carries alg, cty, an x5c array of encoded
 * certificates and a kid field, and the whole object text is then encoded again with Base64Codec.
 */
package io.obdavia;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JwsHeader {
    public String algorithm;
    public String contentType;
    public Certificate[] certificates;

    public JwsHeader(String algorithm, Certificate[] certificates, String str) {
        this.algorithm = algorithm;
        this.contentType = str;
        this.certificates = certificates;
    }

    @Override
    public String toString() {
        try {
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            jSONObject.put("alg", this.algorithm);
            jSONObject.put("cty", this.contentType);
            // at most the first three certificates of the chain are included
            int length = this.certificates.length;
            if (length > 3) {
                length = 3;
            }
            for (int i = 0; i < length; i++) {
                // Each entry is the certificate's encoded form passed through Base64Codec, so a
                // five-certificate chain still yields a three-entry x5c array.
                jSONArray.put(Base64Codec.encodeToString(this.certificates[i].getEncoded(), 2));
            }
            jSONObject.put("x5c", jSONArray);
            JSONObject jSONObject2 = new JSONObject();
            // The kid value is the encoded JSON object {"len":32} and is not taken from the
            // certificates.
            jSONObject2.put("len", 32);
            jSONObject.put("kid", Base64Codec.encodeToString(jSONObject2.toString().getBytes(StandardCharsets.UTF_8), 10));
            return Base64Codec.encodeToString(jSONObject.toString().getBytes(StandardCharsets.UTF_8), 10);
        } catch (JSONException | UcsException | CertificateEncodingException e) {
            // Callers receive an empty string instead of an exception when any JSON, encoding or
            // certificate step fails.
            UcsLogger.error("CredentialJws", "generate TAHeader exception: {0}", e.getMessage());
            return "";
        }
    }
}
