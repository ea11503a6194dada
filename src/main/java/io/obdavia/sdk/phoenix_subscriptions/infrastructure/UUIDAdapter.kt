package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

import java.util.UUID

@Suppress("UNUSED")
class UUIDAdapter {
    @FromJsonAnnotation
    fun fromJson(s: String): UUID {
        // Throws IllegalArgumentException when the text is not five hyphen-separated hex groups.
        return UUID.fromString(s)
    }

    @MethodAnnotation
    fun toJson(uuid: UUID): String {
        // Output is lowercase hex in 8-4-4-4-12 form.
        return uuid.toString()
    }
}
