package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("UNUSED")
class ByteArrayAdapter {
    @FromJson
    fun fromJson(data: String): ByteArray {
        // Bytes are the string's encoding in Charsets.UTF_8, not Base64.
        return data.toByteArray(Charsets.UTF_8)
    }

    @ToJson
    fun toJson(data: ByteArray): String {
        // Invalid byte sequences for the charset are replaced, so round trips may not preserve raw
        // bytes.
        return String(data, Charsets.UTF_8)
    }
}
