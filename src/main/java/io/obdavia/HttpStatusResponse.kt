/*
 * Informational API response carrying status text, status code and headers.
 */
package io.obdavia

class HttpStatusResponse<T>(val statusText: String, val statusCode: Int, val headers: Map<String, List<String>>) : ApiResponse3<T>(
    ResponseType2.Informational
)
