package io.obdavia

import android.util.Base64

/**
 * The host's encoder for binary message payloads: Base64 without line breaks, as the server's JSON
 * messages carry them.
 */
class DefaultMessageEncoder : BytesEncoder {
    override fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
