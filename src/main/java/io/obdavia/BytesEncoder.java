/*
 * Offers four ready-made ways to turn a byte array into a String: standard Base64, URL-safe
 * Base64, hex, and plain UTF-8 decoding.
 */
package io.obdavia;

import android.util.Base64;

import com.huawei.wisesecurity.kfs.exception.CodecException;

import java.nio.charset.StandardCharsets;

public interface BytesEncoder {
    public static final BytesEncoder BASE64_ENCODER = new BytesEncoder() {
        @Override
        public String encode(byte[] bytes) throws CodecException {
            // Flag 2 is Base64.NO_WRAP, so the output is a single line with no line breaks.
            return Base64.encodeToString(bytes, 2);
        }
    };
    public static final BytesEncoder BASE64_URL_SAFE_ENCODER = new BytesEncoder() {
        @Override
        public String encode(byte[] bytes) throws CodecException {
            // Flag 10 is URL_SAFE plus NO_WRAP, so '-' and '_' replace '+' and '/' and no line
            // breaks are added.
            return Base64.encodeToString(bytes, 10);
        }
    };
    public static final BytesEncoder HEX_ENCODER = new BytesEncoder() {
        @Override
        public String encode(byte[] bytes) throws CodecException {
            // Null input yields null here instead of reaching the hex converter.
            if (bytes == null) {
                return null;
            }
            return HexConverter.bytesToHex(bytes, false);
        }
    };
    public static final BytesEncoder UTF8_ENCODER = new BytesEncoder() {
        @Override
        public String encode(byte[] bytes) throws CodecException {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    };

    String encode(byte[] bytes) throws CodecException;
}
