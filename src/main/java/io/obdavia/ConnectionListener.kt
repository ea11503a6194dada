package io.obdavia

/**
 * Told by [WearEngineClient] when a step of talking to the watch fails.
 */
interface ConnectionListener {
    fun onError(type: WearEngineClient.ErrorCode, message: String?)
}
