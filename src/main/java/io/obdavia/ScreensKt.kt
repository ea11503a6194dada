package io.obdavia

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.obdavia.ui.view.Buttons

@Composable
fun TitlesVideoButtonsScreen(
    titlesVideoButtonsScreenData: TitlesVideoButtonsScreenData,
    showHalfVideo: Boolean = false,
    gradientHeight: Dp = 180.dp,
    videoBottomPadding: Dp = 0.dp
) {
    Column(
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
        HeaderText(
            textResource = titlesVideoButtonsScreenData.title
        )
        // A null subtitle skips both the text and its spacer, so the title sits directly above the
        // video area.
        titlesVideoButtonsScreenData.subtitle?.let {
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            BodyText(
                textResource = it,
                buttonSize = titlesVideoButtonsScreenData.buttonSize
            )
        }
        // The column layout gives the video all leftover height through weight(1f), then places
        // the buttons underneath. videoBottomPadding is applied only in the overlay branch.
        if (!titlesVideoButtonsScreenData.isOverlayLayout) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                VideoPlayer(
                    titlesVideoButtonsScreenData.videoData.autoPlay,
                    titlesVideoButtonsScreenData.videoData.videoResId,
                    titlesVideoButtonsScreenData.videoData.title
                )
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            Buttons(buttonState = titlesVideoButtonsScreenData.buttonState)
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        } else {
            // weight(1f) is allowed here only because this Box is a direct child of the Column. It
            // fills the height that remains after the header and subtitle.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                VideoPlayer(
                    titlesVideoButtonsScreenData.videoData.autoPlay,
                    titlesVideoButtonsScreenData.videoData.videoResId,
                    titlesVideoButtonsScreenData.videoData.title,
                    modifier = Modifier.padding(bottom = videoBottomPadding)
                )

                // Only in the overlay branch: the gradient is a sibling drawn after VideoPlayer
                // inside the Box, so it paints over the video. With showHalfVideo false, or in the
                // column layout, gradientHeight has no effect.
                if (showHalfVideo) {
                    // Gradient overlay drawn on top of the video
                    val brush = Brush.verticalGradient(listOf(Color.Transparent, Color.White))
                    // Centred in the Box rather than at the bottom, so it fades from transparent
                    // at its top edge to opaque white at its bottom. The lower part of the video
                    // shows white beneath the band's centre line.
                    Canvas(modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .height(gradientHeight)) {
                        drawRect(
                            brush = brush
                        )
                    }
                }

                // Box stacks its children instead of laying them out in a column. These spacers
                // and Buttons are drawn on top of the video at the centre alignment, not below it,
                // which is the overlay layout.
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                Buttons(buttonState = titlesVideoButtonsScreenData.buttonState)
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            }
        }
    }
}

@Composable
fun TitlesVideoTwoButtonsScreen(
    titlesVideoTwoButtonsScreenData: TitlesVideoTwoButtonsScreenData
) {
    Column(
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
        HeaderText(
            textResource = titlesVideoTwoButtonsScreenData.title
        )
        titlesVideoTwoButtonsScreenData.subtitle?.let {
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            BodyText(
                textResource = it
            )
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VideoPlayer(
                titlesVideoTwoButtonsScreenData.videoData.autoPlay,
                titlesVideoTwoButtonsScreenData.videoData.videoResId,
                titlesVideoTwoButtonsScreenData.videoData.title
            )
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        // The large spacer belongs to the description and is dropped along with it. Without a
        // description, only the medium spacer above separates the video from the buttons.
        titlesVideoTwoButtonsScreenData.videoData.description?.let {
            BodyText(
                textResource = it
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
        }
        Row {
            Buttons(
                buttonsData = ButtonsData(
                    primary = ButtonState(
                        text = titlesVideoTwoButtonsScreenData.firstButtonText,
                        style = titlesVideoTwoButtonsScreenData.firstButtonStyle,
                        onClick = { titlesVideoTwoButtonsScreenData.onFirstButtonClick() }
                    ),
                    secondary = ButtonState(
                        text = titlesVideoTwoButtonsScreenData.secondButtonText,
                        style = titlesVideoTwoButtonsScreenData.secondButtonStyle,
                        onClick = { titlesVideoTwoButtonsScreenData.onSecondButtonClick() }
                    ),
                    orientation = ButtonsOrientation.HORIZONTAL
                ))
        }
    }
}

/**
 * A thin wrapper that plays an ImageBlock with no title, padding or buttons. The caller controls
 * size through modifier.
 */
@Composable
fun VideoCard(
    videoData: ImageBlock,
    modifier: Modifier = Modifier
) {
    VideoPlayer(
        videoData.autoPlay,
        videoData.videoResId,
        videoData.title,
        modifier = modifier
    )
}
