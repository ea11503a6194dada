package io.obdavia

/** Type that handles all ServerErrorResponse2 from a service call */
class ServerErrorResponse2<T>(
    val message: String?,
    val body: Any?,
    override val statusCode: Int,
    val headers: Map<String, List<String>>) : ApiResponse2<T>(ResponseType.ServerError)
