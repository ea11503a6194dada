package io.obdavia

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.VectorizedSpringSpec

class SpringSpec<T> /**
 * Creates a [SpringSpec] with the given spring constants.
 *
 * @param dampingRatio damping ratio of the spring, 1 by default.
 * @param stiffness stiffness of the spring, 1500 by default.
 * @param visibilityThreshold the threshold at which the animation may round off to its target
 * value.
 */ constructor(
    /**
     * Damping ratio for the spring. Defaults to 1.
     */
    val dampingRatio: Float = 1.0f,
    /**
     * Stiffness of the spring. Defaults to 1500.
     */
    val stiffness: Float = 1500.0f,
    val visibilityThreshold: T? = null
) : FiniteAnimationSpec<T> {
    /**
     * Every call builds a new VectorizedSpringSpec for the given converter.
     */
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<T, V>): VectorizedSpringSpec<V> {
        return VectorizedSpringSpec(
            dampingRatio,
            stiffness,
            evaluate(converter, visibilityThreshold)
        )
    }

    override fun equals(other: Any?): Boolean {
        // Floats are compared by value here, so a NaN damping ratio or stiffness never matches,
        // not even on the same instance.
        if (other !is SpringSpec<*> ||
            other.dampingRatio != dampingRatio ||
            other.stiffness != stiffness ||
            other.visibilityThreshold != visibilityThreshold) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null threshold counts as 0. For example, with null, 1 and 1500, the result is 31 * (31
        // * 0 + 1f.hashCode()) + 1500f.hashCode().
        var result = if (visibilityThreshold != null) visibilityThreshold.hashCode() else 0
        result = 31 * result + dampingRatio.hashCode()
        result = 31 * result + stiffness.hashCode()
        return result
    }
}
