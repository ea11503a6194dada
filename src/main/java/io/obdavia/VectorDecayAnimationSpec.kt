/*
 * Applies one float decay spec to each component of an animation vector independently. Value,
 * velocity and target results are written into vectors allocated from initialValue.newInstance()
 * on first use. After that, each call overwrites and returns the same instance, so a caller
 * keeping a result sees it change on the next call. Duration is the longest of the per-component
 * durations.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationVector

class VectorDecayAnimationSpec<V : AnimationVector>(private val floatDecaySpec: DecaySpec) : AnimationState2<V> {
    var valueVector: V? = null
    var velocityVector: V? = null
    var targetVector: V? = null
    /**
     * Read once from the float spec at construction.
     */
    override val absVelocityThreshold: Float = floatDecaySpec.absVelocityThreshold

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        initialVelocity: V
    ): V {
        velocityVector = velocityVector ?: initialValue.newInstance()
        // The loop bound comes from the first allocated instance, so later calls assume vectors of
        // that same dimension.
        for (i in 0 until velocityVector!!.size) {
            velocityVector!![i] =
                floatDecaySpec.getVelocityFromNanos(playTimeNanos, initialValue[i], initialVelocity[i])
        }
        return velocityVector!!
    }

    override fun getTargetValue(initialValue: V, initialVelocity: V): V {
        targetVector = targetVector ?: initialValue.newInstance()

        for (i in 0 until targetVector!!.size) {
            targetVector!![i] = floatDecaySpec.getTargetValue(initialValue[i], initialVelocity[i])
        }

        return targetVector!!
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        initialVelocity: V
    ): V {
        valueVector = valueVector ?: initialValue.newInstance()
        for (i in 0 until valueVector!!.size) {
            valueVector!![i] = floatDecaySpec.getValueFromNanos(playTimeNanos, initialValue[i], initialVelocity[i])
        }
        return valueVector!!
    }

    override fun getDurationNanos(initialValue: V, initialVelocity: V): Long {
        // velocityVector is allocated here only for its size; its contents are left unchanged.
        velocityVector = velocityVector ?: initialValue.newInstance()
        // For example, component durations of 300 and 120 give 300, and a vector with no
        // components gives 0.
        var maxDuration = 0L
        for (i in 0 until velocityVector!!.size) {
            val duration = floatDecaySpec.getDurationNanos(initialValue[i], initialVelocity[i])
            maxDuration = maxOf(maxDuration, duration)
        }
        return maxDuration
    }
}
