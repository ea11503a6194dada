package io.obdavia

/**
 * Sends an operation's requests over the web API for one device and reports what comes back.
 */
interface ApiEventHandler {
    fun handleRequest(operation: Operation, request: ApiRequest<*>)
}
