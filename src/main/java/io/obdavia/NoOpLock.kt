/*
 * A Lock2 whose lock and unlock return at once and do nothing.
 */
package io.obdavia

object NoOpLock : Lock2 {
    override fun lock() {
    }

    override fun unlock() {
    }
}
