/*
 * Fixes the log verbosity to QUIET; nothing here changes it at runtime.
 */
package io.obdavia

object LogConfig {

    val logLevel = LogOptions.Verbosity.QUIET
}
