/*
 * Immutable description of an HTTP request: its method, path, headers, params, query values per
 * key, whether authentication is required, and an optional typed body.
 */
package io.obdavia

data class RequestConfig2<T> (

        val method: HttpMethod2,

        val path: String,

        val headers: Map<String, String> = mutableMapOf(),

        val params: Map<String, Any> = mutableMapOf(),

        val query: Map<String, List<String>> = mutableMapOf(),

        val requiresAuthentication: Boolean,

        val body: T? = null
) {
    /**
     * Prints under the label RequestConfig and includes every field, the body among them.
     */
    override fun toString() =
        "RequestConfig(method=$method, path=$path, headers=$headers, params=$params, query=$query, " +
            "requiresAuthentication=$requiresAuthentication, body=$body)"
}
