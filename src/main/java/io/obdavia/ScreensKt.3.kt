package io.obdavia

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun AddDevicesGridItem(itemData: AddDeviceItem) {
    val context = LocalContext.current

    Card(onClick = itemData.onClick) {
        Box(
            modifier = Modifier.size(dimensionResource(DimenIds.gridItemSize)),
        ) {
            Box(
                modifier = Modifier,
            ) {
                Image(
                    painter = painterResource(itemData.imageResource),
                    contentDescription = HtmlTextHelper.resolve(context, itemData.label),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )

                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    // Darkening gradient behind the label at the bottom of the image
                    val gradient = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.5f),
                        ),
                    )
                    // The canvas is a fixed 60.dp square (the size wins over the later
                    // fillMaxWidth), so the gradient covers only the bottom-left 60.dp of the
                    // tile, not the full width.
                    Canvas(modifier = Modifier.size(60.dp).fillMaxWidth()) {
                        drawRect(gradient)
                    }
                }
            }

            // Drawn after the image box in the same Box, so the label paints on top of the image
            // and gradient rather than beside them.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimensionResource(DimenIds.gridItemTextPadding)),
            ) {
                // The weighted spacer takes all free height, pushing the label to the bottom edge
                // of the tile.
                Spacer(modifier = Modifier.weight(1f))
                val textStyle = MaterialTheme.typography.bodyMedium
                Text(
                    text = HtmlTextHelper.resolve(context, itemData.label),
                    modifier = Modifier.padding(start = dimensionResource(DimenIds.gridItemTextPadding)),
                    color = textStyle.color,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    style = textStyle.copy(shadow = Shadow(color = Color.Black, blurRadius = 60f)),
                )
            }
        }
    }
}

/**
 * Lays out the device tiles in two fixed columns with equal 12.dp gaps both ways; each tile picks
 * its own span.
 */
@Composable
fun AddDevicesScreen(addDevicesScreenData: AddDevicesScreenData) {
    val gridSpacing = 12
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(horizontal = dimensionResource(DimenIds.screenHorizontalPadding)),
        verticalArrangement = Arrangement.spacedBy(gridSpacing.dp),
        horizontalArrangement = Arrangement.spacedBy(gridSpacing.dp),
    ) {
        for (deviceItem in addDevicesScreenData.items) {
            // A span of 2 makes an item fill the whole row; an empty item list renders an empty
            // grid.
            item(span = deviceItem.span) {
                AddDevicesGridItem(deviceItem)
            }
        }
    }
}
/**
 * Renders each entry in order, stacked vertically; entries that are neither an image nor an
 * animation draw nothing.
 */
@Composable
fun ImagesOrLotties(titlesImagesButtonsScreenData: StepState) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        titlesImagesButtonsScreenData.imagesOrLotties.forEach { imageOrLottie ->
            if (imageOrLottie is ImageComponent) {
                val image = imageOrLottie
                // A null description is passed on as null, so the image is skipped by
                // accessibility services.
                val contentDescription = image.contentDescription?.let { HtmlTextHelper.resolve(context, it) }
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(image.imageRes),
                        contentDescription = contentDescription,
                        modifier = Modifier
                            .width(image.width)
                            .height(image.height).padding(vertical = dimensionResource(DimenIds.imageVerticalPadding)),
                    )
                    image.subtitle?.let { SubtitleText(it) }
                }
            }
            if (imageOrLottie is LottieAnimationData) {
                val lottie = imageOrLottie
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottie.rawRes))
                // Clipping applies only when both frame bounds are set; with either missing the
                // whole animation plays.
                val clip = if (lottie.minFrame != null && lottie.maxFrame != null) {
                    LottieClipSpec.Frame(lottie.minFrame, lottie.maxFrame, true)
                } else {
                    null
                }
                // With looping off the animation runs once; OnIterationFinish lets a running
                // iteration complete before stopping when the entry leaves composition.
                val progress by animateLottieCompositionAsState(
                    composition = composition,
                    isPlaying = true,
                    clipSpec = clip,
                    speed = lottie.speed,
                    iterations = if (lottie.loop) LottieConstants.IterateForever else 1,
                    cancellationBehavior = LottieCancellationBehavior.OnIterationFinish,
                )
                LottieAnimation(
                    composition = composition,
                    progress = progress,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

@Composable
fun InfoButton(
    infoButtonAction: () -> Unit,
) {
    // The whole icon is the tap target, and its description comes from a string resource for
    // screen readers.
    Image(
        painter = painterResource(IconRes.infoIcon),
        contentDescription = stringResource(LabelRes.infoButtonDescription),
        modifier = Modifier.clickable(onClick = infoButtonAction),
        colorFilter = ColorFilter.tint(ColorTokens.infoIconTint),
    )
}
