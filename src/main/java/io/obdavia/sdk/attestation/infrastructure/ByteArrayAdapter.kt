package io.obdavia.sdk.attestation.infrastructure

import io.obdavia.CharsetHolder
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Bytes and text are converted with CharsetHolder.charset both ways. Bytes that are invalid in
 * that charset do not survive a round trip.
 */
public class ByteArrayAdapter {
    @FromJson
    fun fromJson(data: String): ByteArray = data.toByteArray(CharsetHolder.charset)

    @ToJson
    fun toJson(data: ByteArray): String = data.toString(CharsetHolder.charset)
}
