package io.obdavia.sdk.ihd.infrastructure

import io.obdavia.CharsetHolder
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter {
    @FromJson
    fun fromJson(data: String): ByteArray = data.toByteArray(CharsetHolder.encoding)
    @ToJson
    fun toJson(data: ByteArray): String = String(data, CharsetHolder.encoding)
}
