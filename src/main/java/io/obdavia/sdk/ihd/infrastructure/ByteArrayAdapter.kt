package io.obdavia.sdk.ihd.infrastructure

import io.obdavia.CharsetHolder
import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

class ByteArrayAdapter {
    @FromJsonAnnotation
    fun fromJson(data: String): ByteArray = data.toByteArray(CharsetHolder.encoding)
    @MethodAnnotation
    fun toJson(data: ByteArray): String = String(data, CharsetHolder.encoding)
}
