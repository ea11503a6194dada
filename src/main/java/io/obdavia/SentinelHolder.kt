/*
 * Holds one shared Any instance, created once with the companion object.
 */
package io.obdavia

class SentinelHolder {
    companion object {
        val sentinel = Any()
    }
}
