package io.obdavia.sdk.ihd.infrastructure

import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

import java.net.URI

class URIAdapter {
    @FromJsonAnnotation
    fun fromJson(s: String): URI = URI.create(s)
    @MethodAnnotation
    fun toJson(uri: URI): String = uri.toString()
}
