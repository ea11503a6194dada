package io.obdavia.sdk.attestation.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Bytes and text are converted with Charsets.UTF_8 both ways. Bytes that are invalid in
 * that charset do not survive a round trip.
 */
public class ByteArrayAdapter {
    @FromJson
    fun fromJson(data: String): ByteArray = data.toByteArray(Charsets.UTF_8)

    @ToJson
    fun toJson(data: ByteArray): String = data.toString(Charsets.UTF_8)
}
