package io.obdavia

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The body a generated client sends for a null JSON body: no bytes and no content type.
 */
object EmptyRequestBody {
    fun create(): RequestBody = ByteArray(0).toRequestBody(null)
}
