/*
 * Holds the snapping logic for a pager fling. createSnapFlingBehavior wraps a PagerState in two
 * steps. First, calculateApproachOffset estimates how far a fling travels toward a target page.
 * Then calculateSnapOffset finds the nearest snap distances behind and ahead and lets the supplied
 * calculateFinalOffset choose among them. calculateTargetOffset chooses between such bounds using
 * the fling direction, the drag fraction and a threshold. The private helpers read the drag offset
 * along the pager's axis and turn its sign into a direction.
 */
package io.obdavia

import androidx.compose.foundation.pager.PagerState

import kotlin.math.abs
import kotlin.math.sign

fun createSnapFlingBehavior(
    pagerState: PagerState,
    snapPolicy: SnapPolicy,
    calculateFinalOffset: (velocity: Float, offsetFromLeft: Float, offsetFromRight: Float) -> Float,
): SnapFlingBehavior {
    return object : SnapFlingBehavior {

        fun layoutInfo() = pagerState.layoutInfo

        fun isValidDistance(value: Float): Boolean {
            return value != Float.POSITIVE_INFINITY && value != Float.NEGATIVE_INFINITY
        }

        override fun calculateSnapOffset(velocity: Float): Float {
            val (offsetFromLeft, offsetFromRight) = calculateSnappingOffsetBounds(pagerState.layoutInfo.snapPosition)
            val finalOffset = calculateFinalOffset(velocity, offsetFromLeft, offsetFromRight)

            // The chooser must return one of the two bounds or 0; anything else throws
            // IllegalStateException.
            if (
                finalOffset != offsetFromLeft &&
                finalOffset != offsetFromRight &&
                finalOffset != 0f
            ) {
                throw IllegalStateException(
                    "Final Snapping Offset Should Be one of " +
                        "$offsetFromLeft, $offsetFromRight or 0.0",
                )
            }
            // With no visible pages both bounds are infinite, and an infinite choice becomes 0.
            return if (isValidDistance(finalOffset)) finalOffset else 0f
        }

        override fun calculateApproachOffset(
            velocity: Float,
            decayOffset: Float,
        ): Float {
            // One page step includes the spacing. A zero step would divide by zero below, so no
            // approach is made.
            val pageSize = pagerState.pageSize + pagerState.pageSpacing
            if (pageSize == 0) {
                return 0f
            }

            // With negative velocity, counting starts from the page after the first visible one.
            val startPage = if (velocity < 0) pagerState.firstVisiblePage + 1 else pagerState.firstVisiblePage
            // Example: page size 1000 plus spacing 20 gives a step of 1020. With firstVisiblePage
            // 2, velocity 3000 and decayOffset 3500, rough = 2 + 3 = 5.
            val rough = startPage + (decayOffset / pageSize).toInt()
            val clampedRough = rough.coerceIn(0, pagerState.pageCount)

            val refined = snapPolicy.calculateTargetPage(
                startPage = startPage,
                targetPage = clampedRough,
                velocity = velocity,
                pageSize = pagerState.pageSize,
                pageSpacing = pagerState.pageSpacing,
            ).coerceIn(0, pagerState.pageCount)

            val distancePages = refined - startPage
            var totalDistance = abs(distancePages * pageSize)
            // If the policy keeps page 5, the distance is 3 pages, and 3 × 1020 − 1020 = 2040. The
            // approach therefore stops one page short of the target.
            totalDistance = totalDistance.minus(pageSize).coerceAtLeast(0)

            // Zero distance stays 0; otherwise the velocity's sign restores the direction, so zero
            // velocity also gives 0.
            return if (totalDistance == 0) {
                totalDistance.toFloat()
            } else {
                totalDistance * velocity.sign
            }
        }

        fun calculateSnappingOffsetBounds(
            snapPosition: ArrangementStrategy,
        ): Pair<Float, Float> {
            val layoutInfo = layoutInfo()
            val viewportSize = mainAxisViewportSize(layoutInfo)

            // Each visible page maps to one distance value, which may be negative or positive.
            val snapInfoPairs = layoutInfo.visiblePagesInfo.map { page ->
                distanceToSnapPosition(
                    viewportSize,
                    layoutInfo.beforeContentPadding,
                    layoutInfo.afterContentPadding,
                    layoutInfo.pageSize,
                    page.offset,
                    page.index,
                    snapPosition,
                    pagerState.pageCount,
                )
            }

            // Among distances up to 0 the greatest one is the lower bound,
            // among distances from 0 the least one is the upper bound.

            val negativeGreatestSnapOffset = snapInfoPairs
                .filter { it <= 0 }
                .maxOrNull() ?: Float.NEGATIVE_INFINITY

            val positiveLeastSnapOffset = snapInfoPairs
                .filter { it >= 0 }
                .minOrNull() ?: Float.POSITIVE_INFINITY

            // A missing bound falls back to the other one.
            val lowerBoundOffset = if (negativeGreatestSnapOffset != Float.NEGATIVE_INFINITY) {
                negativeGreatestSnapOffset
            } else {
                positiveLeastSnapOffset
            }
            val upperBoundOffset = if (positiveLeastSnapOffset != Float.POSITIVE_INFINITY) {
                positiveLeastSnapOffset
            } else {
                negativeGreatestSnapOffset
            }

            // A zero offset along the main axis counts as already resting on a snap position.
            val currentOffset = pagerState.getOffsetPx()
            val hasReachedSnapPosition = currentOffset == 0f

            var lowerBound = lowerBoundOffset
            var upperBound = upperBoundOffset

            // At the forward end the upper bound becomes 0. If the pager has not yet snapped and
            // computeSnapDirection is true, the lower bound becomes 0 as well.
            if (!pagerState.canScrollForward) {
                if (!hasReachedSnapPosition && pagerState.computeSnapDirection()) {
                    lowerBound = 0f
                    upperBound = 0f
                } else {
                    upperBound = 0f
                }
            }

            // At the backward end the lower bound becomes 0. The upper bound also becomes 0 when
            // the pager has not snapped and computeSnapDirection is false.
            if (!pagerState.canScrollBackward) {
                lowerBound = 0f
                if (!hasReachedSnapPosition && !pagerState.computeSnapDirection()) {
                    upperBound = 0f
                }
            }

            return pairOf(lowerBound, upperBound)
        }
    }
}

/**
 * Chooses the offset to settle on after a fling from the fling direction and the current drag.
 */
internal fun PagerState.calculateTargetOffset(
    layoutDirection: LayoutDirection,
    snapPositionalThreshold: Float,
    flingVelocity: Float,
    lowerBoundOffset: Float,
    upperBoundOffset: Float,
): Float {
    // Vertical pagers and left-to-right horizontal ones use computeSnapDirection as is;
    // right-to-left horizontal ones invert it.
    val verticalOrLtr = layoutInfo.orientation == Orientation.Vertical ||
        layoutDirection == LayoutDirection.Ltr

    val forward = if (verticalOrLtr) {
        computeSnapDirection()
    } else {
        // RTL
        !computeSnapDirection()
    }

    val pageSize = layoutInfo.pageSize
    // A zero page size would divide by zero, so in that case the drag counts as no pages.
    val pageDistanceFromLeft = if (pageSize == 0) {
        0f
    } else {
        // how many pages the current drag covers
        getOffsetPx() / pageSize
    }

    // Fractional part of the page distance. toInt truncates toward zero, so 2.7 gives 0.7 and -1.3
    // gives about -0.3.
    val fraction = pageDistanceFromLeft - pageDistanceFromLeft.toInt()
    return when (SwipeFlingKt.flingDirection(density, flingVelocity)) {
        SnapTarget.Closest -> {
            // Example: a 700 px offset on a 1000 px page gives a fraction of 0.7, which is above a
            // 0.5 threshold. A forward drag then takes the upper bound, and a backward drag the
            // lower bound.
            if (abs(fraction) > snapPositionalThreshold) {
                if (forward) {
                    upperBoundOffset
                } else {
                    lowerBoundOffset
                }
            } else if (abs(pageDistanceFromLeft) >= abs(positionThresholdFraction)) {
                // Below that threshold, if the page distance still reaches
                // positionThresholdFraction, the choice flips and forward takes the lower bound.
                if (forward) {
                    lowerBoundOffset
                } else {
                    upperBoundOffset
                }
            } else if (abs(lowerBoundOffset) < abs(upperBoundOffset)) {
                // Otherwise the bound with the smaller magnitude wins, and a tie goes to the upper
                // bound.
                lowerBoundOffset
            } else {
                upperBoundOffset
            }
        }

        // Next and Previous ignore the drag, and any other target yields 0.
        SnapTarget.Next -> upperBoundOffset

        SnapTarget.Previous -> lowerBoundOffset
        else -> 0f
    }
}

private fun PagerState.getOffsetPx(): Float {
    // Horizontal pagers read the x component of the drag; other orientations read the y component.
    return if (layoutInfo.orientation == Orientation.Horizontal) upDownDifference.x else upDownDifference.y
}

private fun PagerState.isScrollingForward(): Boolean {
    return getOffsetPx() > 0f
}

/**
 * True when the drag delta is positive in a reversed layout, or not positive in a regular one.
 */
private fun PagerState.computeSnapDirection(): Boolean {
    val reverseLayout = layoutInfo.reverseLayout

    // A zero offset is not forward. So with no drag a regular layout gives true, and a reversed
    // layout gives false.
    return isScrollingForward() && reverseLayout ||
        !isScrollingForward() && !reverseLayout
}
