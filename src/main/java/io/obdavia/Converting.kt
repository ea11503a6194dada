/*
 * Contract for turning a T into an AnimationState2 through a given two-way converter.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationVector

internal interface Converting<T> {
    fun <V : AnimationVector> convert(
        typeConverter: TwoWayConverter<T, V>
    ): AnimationState2<V>
}
