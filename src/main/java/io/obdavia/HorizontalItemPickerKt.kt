/*
 * Shows a list of strings as a horizontally scrolling picker whose current item sits centered in
 * the available width, inside a fixed frame drawn over the center slot. One remembered pager state
 * drives everything. A collector on the current page gives a haptic tick as items pass the center,
 * and only runs when the vibrator reports amplitude control. A separate collector on the settled
 * page reports each resting position through onItemSelected. Tapping an item scrolls it to the
 * center, and items fade with their distance from it.
 */
package io.obdavia

import android.os.Vibrator
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import kotlin.math.abs
import kotlinx.coroutines.launch

@Composable
fun HorizontalItemPicker(
    modifier: Modifier = Modifier,
    entries: List<String>,
    initialIndex: Int,
    visiblePages: Int = 1,
    itemWidth: Dp = 68.dp,
    itemHeight: Dp = 68.dp,
    fontSize: TextUnit = 28.sp,
    onItemSelected: (index: Int) -> Unit
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // Side padding that centers one item in the width. For example, maxWidth 360dp and
        // itemWidth 68dp give 146dp on each side, so the current page spans 146dp to 214dp.
        val halfPage = (this.maxWidth - itemWidth).div(2)
        // Because the state is remembered, initialIndex only sets the starting page; later values
        // of it do not move the pager.
        val pagerState = rememberPagerState(initialPage = initialIndex) { entries.size }
        val scope = rememberCoroutineScope()
        // All items share one interaction source, and because indication is null a tap shows no
        // ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Page for which haptic feedback was last given
        var lastPage by remember { mutableIntStateOf(initialIndex) }
        val context = LocalContext.current
        val haptic = LocalHapticFeedback.current
        val vibrator: Vibrator = context.getSystemService(Vibrator::class.java)

        // This check runs on every recomposition, so the tick collector exists only while the
        // vibrator reports amplitude control.
        if (vibrator.hasAmplitudeControl()) {
            LaunchedEffect(pagerState) {
                // currentPage changes while the drag is still going, so a tick fires for each item
                // that crosses the center, not just where the scroll stops.
                snapshotFlow { pagerState.currentPage }.collect { page ->
                    if (lastPage != page) {
                        haptic.performHapticFeedback(HapticFeedbackType.SegmentTick)
                        lastPage = page
                    }
                }
            }
        }

        LaunchedEffect(pagerState) {
            // settledPage only changes once scrolling stops, so the callback fires once per
            // resting page. It also fires right away with the initial page, because snapshotFlow
            // emits its first value when collection starts.
            snapshotFlow { pagerState.settledPage }.collect { page -> onItemSelected(page) }
        }

        // Frame marking the selected item in the center
        val dividerWidth = 1.dp
        // Declared before the pager, so the frame is drawn underneath the items.
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(itemHeight)
                .align(Alignment.Center)
        ) {
            VerticalDivider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(dividerWidth),
                color = DividerColor
            )
            // The spacer plus two 1dp dividers add up to exactly itemWidth: 66dp + 1dp + 1dp =
            // 68dp.
            Spacer(modifier = Modifier.width(itemWidth - 2 * dividerWidth))
            VerticalDivider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(dividerWidth),
                color = DividerColor
            )
        }

        // The caller's modifier is applied here, not to the outer box. A fling moves at most
        // visiblePages pages before snapping.
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            contentPadding = PaddingValues(horizontal = halfPage),
            pageSpacing = 0.dp,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                pagerSnapDistance = PagerSnapDistance.atMost(visiblePages)
            )
        ) { page ->
            Box(
                modifier = Modifier
                    .width(itemWidth)
                    .height(itemHeight)
                    .graphicsLayer {
                        // Items fade out with their distance from the current page
                        val pageOffset = pagerState.currentPage - page +
                                pagerState.currentPageOffsetFraction
                        // The value is clamped to 0..1 before adding 0.25, so alpha stays between
                        // 0.25 and 1. An offset of 0 gives 0.75 + 0.25 = 1.0, an offset of 1 gives
                        // 0.6 × 0.75 + 0.25 = 0.70, and any offset of 2.5 or more gives 0.25.
                        alpha = ((1f - abs(pageOffset) / 2.5f) * 0.75f).coerceIn(0f, 1f) + 0.25f
                        clip = true
                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            scope.launch {
                                // Once the animation settles, the settledPage collector reports
                                // this page through onItemSelected.
                                pagerState.animateScrollToPage(page)
                            }
                        }
                    )
            ) {
                // wrapContentSize centers the text inside the fixed item box.
                Text(
                    text = entries[page],
                    modifier = Modifier
                        .width(itemWidth)
                        .height(itemHeight)
                        .wrapContentSize(),
                    color = Color.White,
                    fontSize = fontSize,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
