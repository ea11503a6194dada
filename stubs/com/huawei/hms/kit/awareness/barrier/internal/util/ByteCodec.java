// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.util.ByteCodec; not served).
package com.huawei.hms.kit.awareness.barrier.internal.util;

import java.util.Base64;

/**
 * Encodes bytes as URL-safe Base64 text bytes (no padding) and back, for keys built from barrier data.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encode(data);
    }

    public static byte[] decode(byte[] encoded) {
        return Base64.getUrlDecoder().decode(encoded);
    }
}
