package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

import java.net.URI

@Suppress("UNUSED")
class URIAdapter {
    @FromJsonAnnotation
    fun fromJson(s: String): URI {
        // URI.create throws IllegalArgumentException instead of URISyntaxException on malformed
        // text.
        return URI.create(s)
    }

    @MethodAnnotation
    fun toJson(uri: URI): String {
        return uri.toString()
    }
}
