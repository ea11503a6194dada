package io.obdavia

/**
 * Carries the status code, headers and raw body of a failed server call.
 */
class ServerErrorResponse<T>(val message: String?, val body: Any?, override val statusCode: Int, override val headers: Map<String, List<String>>) :
        ApiResponse<T>(ResponseType.ServerError)
