/*
 * Shows a centred title above a horizontally swiping pager of image entries, followed by a row of
 * dot indicators. One pager state is shared by the HorizontalPager and the dot row, so the
 * highlighted dot follows the page the user has swiped to. Each page is drawn by PagerItem as an
 * image with a title and a description beneath it. All texts are resolved through the current
 * context's getSpanned and converted to annotated strings before display.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

@Composable
fun HorizontalImagePager(
    entries: List<ImagePagerEntry>,
    pagerTitle: TextResource,
    snapPages: Int = 1,
    initialPage: Int = 0,
) {
    // The page count is a lambda over entries.size, so the pager follows a list whose size changes
    // between recompositions. The state is remembered, so initialPage only takes effect when the
    // state is first created; later changes to that argument do not move the pager.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { entries.size }
    )

    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // The title uses the same colour resource and the 16sp size as the page titles, so
            // header and pages match.
            Text(
                color = colorResource(id = DimenRes.textColor),
                text = LocalContext.current.getSpanned(pagerTitle)
                    .toAnnotatedString(),
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                fontSize = defaultFontSize,
                textAlign = TextAlign.Center
            )
            // beyondViewportPageCount = 1 composes one extra page on each side of the visible one,
            // so a neighbouring image is ready before the swipe reaches it. The fling lands at
            // most snapPages pages from the start page: with the default 1, a fling from page 2
            // settles on page 1, 2 or 3. Each page index lies in 0 until entries.size and selects
            // its entry directly.
            HorizontalPager(
                modifier = Modifier.wrapContentHeight(),
                state = pagerState,
                beyondViewportPageCount = 1,
                pageSpacing = 0.dp,
                flingBehavior = PagerDefaults.flingBehavior(
                    state = pagerState,
                    pagerSnapDistance = PagerSnapDistance.atMost(snapPages)
                )
            ) { page ->
                PagerItem(
                    entry = entries[page]
                )
            }
            Spacer(
                modifier = Modifier.height(8.dp)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // Draws one dot per page, so an empty entries list draws no dots. currentPage is
                // observable state, so reading it here recomposes the row as the user swipes and
                // moves the highlight.
                repeat(pagerState.pageCount) { index ->
                    val isSelected = pagerState.currentPage == index
                    // Clipping comes before background, so the fill is drawn as a circle. The 2dp
                    // padding wraps the 8dp size, so each dot takes 12dp of the row: five pages
                    // make a 60dp row of dots.
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .clip(CircleShape)
                            .background(
                                color = if (isSelected)
                                    colorResource(id = DimenRes.selectedIndicatorColor)
                                else
                                    Color.LightGray
                            )
                            .size(8.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
fun PagerItem(
    entry: ImagePagerEntry
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 200dp height with ContentScale.Fit keeps each image's proportions inside the
        // same box, so pages with differently shaped images line up. The content description is
        // the title as a plain string.
        Image(
            painter = painterResource(entry.imageRes),
            contentDescription = LocalContext.current.getSpanned(entry.title)
                .toString(),
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = LocalContext.current.getSpanned(entry.title)
                .toAnnotatedString(),
            color = colorResource(id = DimenRes.textColor),
            fontSize = defaultFontSize,
            textAlign = TextAlign.Center
        )

        // The description is capped at 80dp of height, and text beyond that is not shown because
        // nothing here scrolls. No fontSize is set, so it takes the default text size rather than
        // defaultFontSize.
        Text(
            modifier = Modifier
                .padding(top = 8.dp)
                .heightIn(max = 80.dp)
                .wrapContentHeight(),
            text = LocalContext.current.getSpanned(entry.description)
                .toAnnotatedString(),
            color = colorResource(id = DimenRes.textColor),
            textAlign = TextAlign.Center
        )
    }
}

/** The text size of the pager's title and its pages' texts. */
private val defaultFontSize = 16.sp
