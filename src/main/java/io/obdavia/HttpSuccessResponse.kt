/*
 * Carries a successful HTTP result's body, status code and headers, with its response type fixed
 * to Success.
 */
package io.obdavia

class HttpSuccessResponse<T>(
    val data: T,
    val statusCode: Int,
    val headers: Map<String, List<String>>
) : TypedResponse<T>(responseType = ResponseType.Success)
