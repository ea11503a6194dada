/*
 * Creates and remembers LottieAnimatable instances and snaps one to its starting progress.
 * computeProgress picks that start: the clip's maximum, or 1, for negative speed, and otherwise
 * the clip's minimum, or 0. A missing composition gives 1 or 0 by direction alone.
 */
package io.obdavia

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieClipSpec

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Creates a new [LottieAnimatable].
 */
public fun createLottieAnimatable(): LottieAnimatable {
    return LottieAnimatableImpl()
}

@Composable
public fun rememberLottieAnimatable(): LottieAnimatable {
    // remember keeps one instance across recompositions.
    return remember { createLottieAnimatable() }
}

public suspend fun LottieAnimatable.animateComposition() {
    snapTo(
        progress = computeProgress(composition, clipSpec, speed),
        iteration = 1
    )
}

/**
 * For example, with a clip spanning 0.2 to 0.8, speed -1 gives 0.8 and speed 1 gives 0.2. Speed 0
 * counts as forward.
 */
internal fun computeProgress(composition: LottieComposition?, clipSpec: LottieClipSpec?, speed: Float): Float {
    return when {
        speed < 0f && composition == null -> 1f
        composition == null -> 0f
        speed < 0f -> when {
            clipSpec == null -> 1f
            else -> clipSpec.getMaxProgress(composition)
        }

        else -> when {
            clipSpec == null -> 0f
            else -> clipSpec.getMinProgress(composition)
        }
    }
}
