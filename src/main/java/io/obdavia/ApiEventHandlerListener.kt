package io.obdavia

/**
 * Hears the outcome of a request an [ApiEventHandler] sent: the transformed response, or an
 * error code when no response could be had.
 */
interface ApiEventHandlerListener {
    fun onResponse(operation: Operation, response: ApiResponse4)

    fun onError(operation: Operation, errorCode: Int)
}
