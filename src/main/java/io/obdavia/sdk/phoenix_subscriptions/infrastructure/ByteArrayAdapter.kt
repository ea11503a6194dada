package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import io.obdavia.CharsetHolder
import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

@Suppress("UNUSED")
class ByteArrayAdapter {
    @FromJsonAnnotation
    fun fromJson(data: String): ByteArray {
        // Bytes are the string's encoding in CharsetHolder.charset, not Base64.
        return data.toByteArray(CharsetHolder.charset)
    }

    @MethodAnnotation
    fun toJson(data: ByteArray): String {
        // Invalid byte sequences for the charset are replaced, so round trips may not preserve raw
        // bytes.
        return String(data, CharsetHolder.charset)
    }
}
