package io.obdavia.sdk.ihd.infrastructure

import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

import java.util.UUID

class UUIDAdapter {
    @FromJsonAnnotation
    fun fromJson(s: String): UUID = UUID.fromString(s)
    @MethodAnnotation
    fun toJson(uuid: UUID): String = uuid.toString()
}
