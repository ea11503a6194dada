package io.obdavia

import kotlin.math.roundToInt

/**
 * Delegates the fling to [originalFlingBehavior] and updates the target page of [pagerState]
 * whenever the remaining fling distance changes.
 */
class PagerWrapperFlingBehavior(
    private val originalFlingBehavior: FR3,
    val pagerState: uS2
) : q11 {

    override suspend fun Bn3.a(initialVelocity: Float): Float {
        val scrollScope = this
        return with(originalFlingBehavior) {
            // Maps each remaining offset to a page: with H() at 1000 and 2600 remaining, 2.6
            // rounds to 3 and is added to v(). H() of 0 counts as no pages, avoiding division by
            // zero.
            c(initialVelocity) { remainingScrollOffset ->
                val flingAnimationLocation =
                    (if (pagerState.H() != 0) remainingScrollOffset / pagerState.H() else 0.0f).roundToInt() +
                        pagerState.v()
                with(pagerState) {
                    scrollScope.l0(flingAnimationLocation)
                }
            }
        }
    }
}
