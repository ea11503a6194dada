/*
 * Moshi adapter converting qualified byte arrays to Base64 text and back via Base64Util.
 */
package io.obdavia.core.communication.api.adapter;

import io.obdavia.Base64Util;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public final class Base64ConversionAdapter {

    @FromJson
    @Base64Conversion
    public byte[] fromJson(String str) {
        // A null JSON string yields an empty array instead of null.
        return str == null ? new byte[0] : Base64Util.decode(str);
    }

    @ToJson
    public String toJson(@Base64Conversion byte[] bArr) {
        return Base64Util.encode(bArr);
    }
}
