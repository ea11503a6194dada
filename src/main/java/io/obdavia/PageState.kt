package io.obdavia

/** A web page to load: its base address (a resource) and the query that is appended to it. */
data class PageState(
    private val baseUrl: Int,
    private val query: TextResource,
) {
    fun baseUrlRes(): Int = baseUrl

    fun queryParams(): TextResource = query
}
