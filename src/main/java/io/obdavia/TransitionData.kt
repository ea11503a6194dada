/*
 * Holds the optional transition effects by value. Every effect defaults to null, hold to false,
 * and effectsMap to empty.
 */
package io.obdavia

data class TransitionData(
    val fade: Fade? = null,
    val slide: Slide? = null,
    val changeSize: ChangeSize? = null,
    val scale: Scale? = null,
    val hold: Boolean = false,
    val effectsMap: Map<Any, Any> = emptyMap()
)
