/*
 * Describes one HTTP request carrying an optional body of type T, its path, headers, params,
 * multi-valued query entries and whether it needs authentication.
 */
package io.obdavia

data class RequestConfig<T>(
  val method: HttpMethod,
  val path: String,
  val headers: MutableMap<String, String> = mutableMapOf(),
  val params: Map<String, Any> = mutableMapOf(),
  val query: Map<String, List<String>> = mutableMapOf(),
  val requiresAuthentication: Boolean,
  val body: T? = null
)
