/*
 * A singleton TimeSourceBase whose nanoTime reads the JVM's monotonic System.nanoTime clock.
 */
package io.obdavia

object NanoTimeSource : TimeSourceBase() {
    public override fun nanoTime(): Long {
        return System.nanoTime()
    }
}
