/*
 * Turns a map of string parameters into two strings: a key=value list joined by ampersands, and a
 * list of the same keys joined by semicolons, in the same order. Builder collects the entries, and
 * a repeated key replaces its earlier value.
 */
package io.obdavia;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestParams {

    public Builder builder;

    public RequestParams(Builder builder) {
        this.builder = builder;
    }

    public String[] encodeParams() {
        Iterator<Map.Entry<String, String>> iterator = builder.values.entrySet().iterator();
        StringBuffer postParams = new StringBuffer("");
        StringBuffer signedFields = new StringBuffer("");
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            postParams.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            signedFields.append(entry.getKey()).append(";");
        }
        // The trailing separator is cut off, and an empty map gives two empty strings. For
        // example, a=1 and b=2 give "a=1&b=2" and "a;b", in the HashMap's iteration order rather
        // than insertion order.
        return new String[] {
                TextUtils.isEmpty(postParams) ? "" : postParams.substring(0, postParams.length() - 1),
                TextUtils.isEmpty(signedFields) ? "" : signedFields.substring(0, signedFields.length() - 1)
        };
    }

    public static final class Builder {
        public Map<String, String> values = new HashMap<>(4);

        public Builder() {
        }

        public Builder add(final String key, final String value) {
            values.put(key, value);
            return this;
        }
    }
}
