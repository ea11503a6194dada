package io.obdavia

/**
 * One part of a multipart or form request body: its own headers and its content (a file, a list of values or
 * files, or a value).
 */
data class PartConfig<T>(
    val headers: MutableMap<String, String> = mutableMapOf(),
    val content: T? = null,
)
