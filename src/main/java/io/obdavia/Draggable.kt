/*
 * Declares dragTo, which takes a new offset and a velocity that defaults to 0.
 */
package io.obdavia

public interface Draggable {
    public fun dragTo(newOffset: Float, lastKnownVelocity: Float = 0f)
}
