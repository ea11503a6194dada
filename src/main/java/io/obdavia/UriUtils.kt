package io.obdavia

import java.net.URI
import java.net.URLDecoder

/**
 * Reads the query parameters of a URI.
 */
object UriUtils {
    /**
     * The decoded query parameters by name; a parameter given twice keeps its last value, and one
     * without "=" maps to an empty string.
     */
    @JvmStatic
    fun parseQuery(uri: URI): Map<String, String> {
        val query = uri.rawQuery ?: return emptyMap()
        val params = LinkedHashMap<String, String>()
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val index = pair.indexOf('=')
            val name = if (index < 0) pair else pair.substring(0, index)
            val value = if (index < 0) "" else pair.substring(index + 1)
            params[URLDecoder.decode(name, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        return params
    }
}
