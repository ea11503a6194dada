/*
 * Declares a single easing method that maps an animation fraction to an eased value.
 */
package io.obdavia

interface Interpolator2 {
    fun ease(fraction: Float): Float
}
