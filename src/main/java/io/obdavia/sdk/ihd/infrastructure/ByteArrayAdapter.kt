/*
 * Moshi adapter mapping a JSON string to its UTF-8 bytes and back.
 */
package io.obdavia.sdk.ihd.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter {
    /**
     * Each multi-byte character, such as é, yields more than one byte.
     */
    @FromJson
    fun fromJson(data: String): ByteArray = data.toByteArray(Charsets.UTF_8)
    @ToJson
    fun toJson(data: ByteArray): String = String(data, Charsets.UTF_8)
}
