package io.obdavia

import androidx.compose.ui.unit.IntSize

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult

import androidx.compose.animation.InvalidSize
import androidx.compose.animation.isValid
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch

/**
 * Layout node that animates its size towards the measured size of its content.
 */
class SizeAnimationModifierNode(
    var animationSpec: FiniteAnimationSpec<IntSize>,
    var alignment: Alignment,
    var listener: ((startSize: IntSize, endSize: IntSize) -> Unit)?
) : LayoutModifierNodeBase() {
    private var hasTargetSize = false
    /**
     * Setting this marks hasTargetSize, so resolveTargetSize prefers it from then on.
     */
    private var targetSize: Constraints = Constraints()
        set(value) {
            field = value
            hasTargetSize = true
        }
    private var lastSize: IntSize = InvalidSize

    fun resolveTargetSize(resolvedTargetSize: Constraints): Constraints {
        // Falls back to the incoming constraints until a lookahead pass has recorded its own.
        return if (hasTargetSize) targetSize else resolvedTargetSize
    }

    var animData: AnimData? by mutableStateOf(null)

    override fun measure(
        measureScope: LayoutScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = if (!measureScope.isLookingAhead) {
            // The main pass measures with the lookahead constraints so content is laid out at its
            // final size while the box animates.
            measurable.measure(resolveTargetSize(constraints))
        } else {
            targetSize = constraints
            measurable.measure(constraints)
        }
        val measuredSize = IntSize(placeable.width, placeable.height)
        val size = when {
            // Don't animate if lookahead
            measureScope.isLookingAhead -> {
                lastSize = measuredSize
                measuredSize
            }

            // Otherwise animate towards the lookahead size, or the measured size without one
            else -> constraints.constrain(animateTo(if (lastSize.isValid) lastSize else measuredSize))
        }
        val width = size.width
        val height = size.height
        return measureScope.layout(width, height) {
            // Places the content inside the animated box according to alignment, e.g. centered
            // while the box grows.
            val offset = alignment.align(
                measuredSize,
                IntSize(width, height),
                measureScope.layoutDirection
            )
            placeable.place(offset)
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Reset the target and last sizes.
        lastSize = InvalidSize
        hasTargetSize = false
    }

    override fun onReset() {
        super.onReset()
        // Drop the cached animation data so that no stale animation carries over.
        animData = null
    }

    /**
     * Starts animating towards [targetSize] when the target changed or a finished animation ended
     * elsewhere, and returns the current animated size.
     */
    fun animateTo(targetSize: IntSize): IntSize {
        // The first call creates the animatable at the target without animating, so it returns the
        // target at once.
        val data = animData?.apply {
            // A finished animation that ended away from the target has to run again.
            val wasInterrupted = targetSize != anim.value && !anim.isRunning
            if (targetSize != anim.targetValue || wasInterrupted) {
                // Recorded before launching so the listener gets the size this run started from.
                startSize = anim.value
                coroutineScope.launch {
                    val result = anim.animateTo(targetSize, animationSpec)
                    // Cancelled runs do not notify the listener.
                    if (result.endReason == IterationState.Finished) {
                        listener?.invoke(startSize, result.endState.value)
                    }
                }
            }
        } ?: AnimData(
            Animatable(
                targetSize,
                IntSize.VectorConverter,
                IntSize(1, 1)
            ),
            targetSize
        )
        animData = data
        return data.anim.value
    }

    /**
     * The running size animation together with the size it started from.
     */
    data class AnimData(val anim: Animatable<IntSize, AnimationVector2D>, var startSize: IntSize)
}
