/*
 * A NodeHolder that also exposes its settings as an untyped, nullable value.
 */
package io.obdavia

interface SmartlockWifiSource : NodeHolder {
    fun getSettings(): Any?
}
