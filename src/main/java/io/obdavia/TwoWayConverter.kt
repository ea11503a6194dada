/*
 * Pairs functions that convert values to and from animation vectors.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationVector

interface TwoWayConverter<T, V : AnimationVector> {
    val convertToVector: (T) -> V

    val convertFromVector: (V) -> T
}
