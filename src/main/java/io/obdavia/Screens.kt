package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

/**
 * Lays out a title, an optional subtitle, a centred image with its description, and two stacked
 * buttons pinned to the bottom. The left button sits above the highlighted right button.
 */
@Composable
fun TitlesImageTwoVerticalButtonsScreen(titlesImageTwoVerticalButtonsScreenData: TitlesImageTwoVerticalButtonsScreenData) {
    val context = LocalContext.current
    // The description is parsed as HTML and then turned back into plain text with toString, so
    // screen readers get text without markup.
    val imageDescription = HtmlTextHelper.toSpanned(context, titlesImageTwoVerticalButtonsScreenData.imageDescription)

    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.screen_padding_horizontal))
            .fillMaxSize()
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))

        TitleText(titlesImageTwoVerticalButtonsScreenData.title)

        // With no subtitle, its spacer is skipped too, so the title is followed directly by the
        // section gap.
        titlesImageTwoVerticalButtonsScreenData.subtitle?.let {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
            TextBlock(text = it)
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // requiredHeight ignores the parent's height limits, so the image keeps its exact
            // height even when the column is too short. Width is only a preferred size and may
            // shrink.
            Image(
                painter = painterResource(titlesImageTwoVerticalButtonsScreenData.imageRes),
                contentDescription = imageDescription.toString(),
                modifier = Modifier
                    .width(titlesImageTwoVerticalButtonsScreenData.imageWidth)
                    .requiredHeight(titlesImageTwoVerticalButtonsScreenData.imageHeight)
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
            // The colour is passed as a resource id, not a Color value.
            TextLine(
                text = titlesImageTwoVerticalButtonsScreenData.description,
                color = android.R.color.white
            )
        }

        // Pushes the buttons down to the bottom of the screen
        Spacer(modifier = Modifier.weight(1f))

        Column(
            verticalArrangement = Arrangement.Bottom
        ) {
            SetupButton(
                text = titlesImageTwoVerticalButtonsScreenData.buttonLeft.text,
                onClick = { titlesImageTwoVerticalButtonsScreenData.onLeftClick() }
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_button)))

            // This is the primary action, shown with the yellow style. It is placed last so it
            // sits closest to the bottom edge.
            SetupButton(
                text = titlesImageTwoVerticalButtonsScreenData.buttonRight.text,
                isPrimary = true,
                style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                onClick = { titlesImageTwoVerticalButtonsScreenData.onRightClick() }
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
    }
}

/**
 * Shows a title, an optional subtitle, a middle block with an optional picture, a video card and
 * an optional caption, and a single button at the bottom.
 */
@Composable
fun TitlesPictureVideoButtonScreen(titlesPictureVideoButtonScreenData: TitlesPictureVideoButtonScreenData) {
    val context = LocalContext.current

    val edgePadding = dimensionResource(R.dimen.screen_padding_horizontal)

    Column(
        modifier = Modifier.padding(horizontal = edgePadding)
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))

        TitleText(titlesPictureVideoButtonScreenData.title)

        titlesPictureVideoButtonScreenData.subtitle?.let {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
            TextBlock(
                text = it
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))

        // Middle section (picture, video, caption) takes the remaining height
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The picture and the gap after it appear only together, so a missing image leaves no
            // empty space above the video.
            titlesPictureVideoButtonScreenData.image?.let { img ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen.image_padding_horizontal)),
                    horizontalArrangement = titlesPictureVideoButtonScreenData.imageArrangement,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(img.resource),
                        contentDescription = img.description?.let { HtmlTextHelper.getString(context, it) }
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))
            }

            VideoCard(
                titlesPictureVideoButtonScreenData.video.enabled,
                titlesPictureVideoButtonScreenData.video.videoRes,
                titlesPictureVideoButtonScreenData.video.label
            )

            // The caption brings its own gaps above and below, so without a caption the video card
            // is followed only by the item gap.
            titlesPictureVideoButtonScreenData.caption?.let {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))
                TextBlock(
                    text = it
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))
            }
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))

        // The click goes through a lambda, so onButtonClick is looked up each time the button is
        // pressed.
        SetupButton(
            text = titlesPictureVideoButtonScreenData.button.text,
            onClick = { titlesPictureVideoButtonScreenData.onButtonClick() }
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
    }
}
