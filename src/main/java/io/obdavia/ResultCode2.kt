package io.obdavia

/**
 * Whether a message reached the watch over the wear engine.
 */
enum class ResultCode2 {
    SUCCESS,
    ERROR
}
