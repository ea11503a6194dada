/*
 * Draws the Jetpack Compose screens of a step-by-step setup flow, each from a screen-data object
 * that supplies text resources, media, flags and click callbacks. Screen picks the composable that
 * matches the data's concrete type. Most screens stack a title and body text above a weighted
 * middle area (video, image, Lottie animation, lazy list or grid) with buttons underneath. Text
 * resources pass through HtmlTextHelper to become strings, spans or accessibility descriptions,
 * and numbered instruction steps merge their index and text into one spoken sentence. Video plays
 * through VideoCard and VideoPlayer, which share a play flag and a saved position, while button
 * state comes from StateFlows collected as Compose state.
 */
package io.obdavia

import androidx.compose.foundation.Canvas
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material.icons.Icons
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
import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.viewinterop.AndroidView
import io.obdavia.ui.view.AutoResizingVideoView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import android.text.Spanned
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll

/**
 * Lays out a title, an optional subtitle, a video and buttons in one padded column.
 * isOverlayLayout chooses between stacking the buttons under the video and placing them in the
 * same Box as the video. showHalfVideo, gradientHeight and videoBottomPadding only take effect in
 * the overlay branch.
 */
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
        TitleText(
            stringData = titlesVideoButtonsScreenData.title
        )
        // The subtitle and the spacer before it are skipped together when subtitle is null, so no
        // gap is left under the title.
        titlesVideoButtonsScreenData.subtitle?.let {
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            BodyText(
                text = it,
            )
        }
        if (!titlesVideoButtonsScreenData.isOverlayLayout) {
            // weight(1f) gives the video column all the height left after the title, subtitle and
            // buttons, which keeps the buttons at the bottom of the column.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                VideoCard(
                    titlesVideoButtonsScreenData.videoData.autoPlay,
                    titlesVideoButtonsScreenData.videoData.videoResId,
                    titlesVideoButtonsScreenData.videoData.title
                )
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            // In this branch the buttons sit below the video, with a medium gap above and below
            // them.
            Buttons(titlesVideoButtonsScreenData.buttonState)
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        } else {
            // contentAlignment places every child of this Box at its center, so the video, the
            // optional gradient band and the buttons are drawn on top of one another rather than
            // stacked.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // videoBottomPadding lifts the video off the bottom of the Box; with the default
                // of 0.dp the video keeps its full space.
                VideoCard(
                    titlesVideoButtonsScreenData.videoData.autoPlay,
                    titlesVideoButtonsScreenData.videoData.videoResId,
                    titlesVideoButtonsScreenData.videoData.title,
                    modifier = Modifier.padding(bottom = videoBottomPadding)
                )

                if (showHalfVideo) {
                    // Gradient overlay drawn on top of the video
                    val brush = Brush.verticalGradient(listOf(Color.Transparent, Color.White))
                    // The band is gradientHeight tall (180.dp by default) and centered. It fades
                    // from transparent at its top to white at its bottom, so the part of the video
                    // under its lower half is whited out.
                    Canvas(modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .height(gradientHeight)) {
                        drawRect(
                            brush = brush
                        )
                    }
                }

                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                // The buttons come straight from the data's buttonState, the same object the
                // column branch uses.
                Buttons(titlesVideoButtonsScreenData.buttonState)
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            }
        }
    }
}

/**
 * Uses the same header as TitlesVideoButtonsScreen, but shows a centered video, an optional
 * description under it and a fixed pair of side-by-side buttons built from separate text, style
 * and callback fields.
 */
@Composable
fun TitlesVideoTwoButtonsScreen(
    titlesVideoTwoButtonsScreenData: TitlesVideoTwoButtonsScreenData
) {
    Column(
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
        TitleText(
            stringData = titlesVideoTwoButtonsScreenData.title
        )
        titlesVideoTwoButtonsScreenData.subtitle?.let {
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            BodyText(
                text = it
            )
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        // The weighted, centered column keeps the video in the middle of the space between the
        // header and the description and buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VideoCard(
                titlesVideoTwoButtonsScreenData.videoData.autoPlay,
                titlesVideoTwoButtonsScreenData.videoData.videoResId,
                titlesVideoTwoButtonsScreenData.videoData.title
            )
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        // The description and the large spacer after it are added together, so a missing
        // description leaves only the medium gap above the buttons.
        titlesVideoTwoButtonsScreenData.videoData.description?.let {
            BodyText(
                text = it
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
        }
        Row {
            // The left fields become the primary button and the right fields the secondary one,
            // laid out horizontally. Each callback is wrapped in a lambda that forwards the click
            // to the data object.
            Buttons(
                buttonsData = ButtonsData(
                    primary = ButtonState(
                        text = titlesVideoTwoButtonsScreenData.buttonLeftText,
                        style = titlesVideoTwoButtonsScreenData.setupButtonLeftType,
                        onClick = { titlesVideoTwoButtonsScreenData.onButtonLeftClick() }
                    ),
                    secondary = ButtonState(
                        text = titlesVideoTwoButtonsScreenData.buttonRightText,
                        style = titlesVideoTwoButtonsScreenData.setupButtonRightType,
                        onClick = { titlesVideoTwoButtonsScreenData.onButtonRightClick() }
                    ),
                    orientation = ButtonsOrientation.HORIZONTAL
                ))
        }
    }
}

/**
 * Unpacks an ImageBlock's fields and forwards them, with the given modifier, to the positional
 * VideoCard overload.
 */
@Composable
fun VideoCard(
    videoData: ImageBlock,
    modifier: Modifier = Modifier
) {
    VideoCard(
        videoData.autoPlay,
        videoData.videoResId,
        videoData.title,
        modifier = modifier
    )
}

    // ------------------------------------------------------------
    // Video sub-screen
    // ------------------------------------------------------------
    @Composable
    fun VideoCard(
        hasBorder: Boolean,
        videoId: Int,
        title: TextResource? = null,
        modifier: Modifier = Modifier,
    ) {
        // Shows a looping video in a full-width card, with a 2.dp black border when hasBorder is
        // true. The context is needed both for the accessibility text and for building the video
        // URI.
        val context = LocalContext.current

        var modifier = modifier
        // When a title is given, the whole card becomes one accessibility node whose description
        // is the title as plain text, and the video's own semantics are cleared. Without a title,
        // no description is set here.
        if (title != null) {
            val description = HtmlTextHelper.getPlainString(context, title)
            modifier =
                Modifier.clearAndSetSemantics {
                    contentDescription = description
                }
        }

        Card(
            modifier = modifier.fillMaxWidth().wrapContentHeight(),
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
            border = if (hasBorder) BorderStroke(2.dp, Color.Black) else null,
        ) {
            // The play flag starts as true and is set to false only in the dispose step below.
            // VideoPlayer reads it on each recomposition to decide whether to start or pause.
            val isPlaying = remember { mutableStateOf(true) }
            // Holds the VideoView that VideoPlayer reports once the view is created, so the
            // dispose step can stop it.
            val videoView = remember { mutableStateOf<VideoView?>(null) }
            // The URI comes from a format string resource filled with the package name and videoId
            // joined by a slash. For example, a videoId of 42 passes "<package>/42" as the format
            // argument.
            val videoUri =
                Uri.parse(
                    context.getString(StringIds.videoUriFormat, context.packageName + "/" + videoId),
                )

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                VideoPlayer(
                    videoUri = videoUri,
                    isPlaying = isPlaying.value,
                    onVideoViewCreated = { videoView.value = it },
                    modifier = Modifier.wrapContentSize(Alignment.Center),
                )
            }

            // Keyed on Unit, the effect is set up once per card. Its onDispose runs when the card
            // leaves composition, marks playback stopped and calls stopPlayback, so the player
            // does not keep running after the screen is gone.
            DisposableEffect(Unit) {
                onDispose {
                    isPlaying.value = false
                    videoView.value?.stopPlayback()
                }
            }
        }
    }

    /**
     * Hosts an AutoResizingVideoView in Compose. The factory creates the view once and sets up
     * looping and start-on-prepare. The update block runs on recomposition with the current
     * isPlaying value, and either resumes from the saved position or saves the position and
     * pauses.
     */
    @Composable
    fun VideoPlayer(
        videoUri: Uri,
        isPlaying: Boolean,
        onVideoViewCreated: (VideoView) -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Position saved on pause, used to resume playback
        var currentPosition by remember { mutableIntStateOf(0) }
        // The factory runs only once, so the isPlaying and currentPosition read by the prepared
        // listener are the values captured when the view was built.
        AndroidView(
            factory = { context ->
                AutoResizingVideoView(context).apply {
                    setVideoURI(videoUri)
                    // The media is ready only after asynchronous preparation, so the first start
                    // happens here. Looping is turned on for each prepared player, so the clip
                    // repeats without further calls.
                    setOnPreparedListener { mediaPlayer ->
                        mediaPlayer.isLooping = true
                        if (isPlaying) {
                            seekTo(currentPosition)
                            start()
                        }
                    }
                    // The view is handed back to the caller before the factory returns; this is
                    // how VideoCard gets a handle for stopPlayback.
                    onVideoViewCreated(this)
                }
            },
            modifier = modifier,
            update = { videoView ->
                if (isPlaying) {
                    // Resuming seeks to the position saved by the last pause: a pause at 3200 ms
                    // leaves currentPosition at 3200, and playback continues from there. Before
                    // any pause, it seeks to 0.
                    videoView.seekTo(currentPosition)
                    videoView.start()
                } else {
                    // The position is read before pausing so the next resume can seek back to it.
                    // Storing it in remembered state keeps it across recompositions.
                    currentPosition = videoView.currentPosition
                    videoView.pause()
                }
            }
        )
    }

    /**
     * Shows a centered image, body text, an optional link and two equal-width buttons pinned to
     * the bottom. The formatted title is used only as the image's content description.
     */
    @Composable
    fun WelcomeFlowMountingInitialScreen(welcomeFlowMountingInitialScreenData: WelcomeFlowMountingInitialScreenData) {
        val context = LocalContext.current
        val title = HtmlTextHelper.formatText(context, welcomeFlowMountingInitialScreenData.title)

        Column(modifier = Modifier.padding(horizontal = dimensionResource(DimenIds.horizontalSpacing))) {
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The image is sized by fractions from the data of the width and height the layout
                // offers; for example, 0.8 and 0.5 give 80% of the width and half of the height.
                Image(
                    painter = painterResource(welcomeFlowMountingInitialScreenData.imageRes),
                    contentDescription = title.toString(),
                    modifier = Modifier
                        .fillMaxWidth(welcomeFlowMountingInitialScreenData.imageWidthFraction)
                        .fillMaxHeight(welcomeFlowMountingInitialScreenData.imageHeightFraction),
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
            BodyText(welcomeFlowMountingInitialScreenData.description)
            // The link and the spacer before it appear only when linkText is non-null; clicks go
            // to onLinkClick.
            welcomeFlowMountingInitialScreenData.linkText?.let { linkText ->
                Spacer(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
                LinkText(
                    linkText,
                    onClick = { welcomeFlowMountingInitialScreenData.onLinkClick() },
                )
            }
            // This weighted spacer takes all leftover height, which pushes the button row to the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            Row {
                // Both buttons get weight(1f), so they split the row equally around the spacer
                // between them. Only the second uses the yellow-background style.
                SetupButton(
                    welcomeFlowMountingInitialScreenData.primaryButtonTitle.resId,
                    modifier = Modifier.weight(1f),
                    onClick = { welcomeFlowMountingInitialScreenData.onPrimaryClick() },
                )
                Spacer(modifier = Modifier.width(dimensionResource(DimenIds.horizontalSpacing)))
                SetupButton(
                    welcomeFlowMountingInitialScreenData.secondaryButtonTitle.resId,
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    modifier = Modifier.weight(1f),
                    onClick = { welcomeFlowMountingInitialScreenData.onSecondaryClick() },
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
        }
    }

/**
 * Draws one square grid tile: the device image cropped to fill, a darkening gradient near the
 * bottom, and the label in bold with a black shadow on top. The whole card is clickable through
 * itemData.onClick.
 */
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
                // ContentScale.Crop fills the square without distortion and cuts off whatever part
                // of the image does not fit.
                Image(
                    painter = painterResource(itemData.imageResource),
                    contentDescription = HtmlTextHelper.resolve(context, itemData.label),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )

                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The weighted spacer pushes the gradient band to the bottom of the tile.
                    Spacer(modifier = Modifier.weight(1f))
                    // Darkening gradient behind the label at the bottom of the image
                    val gradient = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.5f),
                        ),
                    )
                    Canvas(modifier = Modifier.size(60.dp).fillMaxWidth()) {
                        drawRect(gradient)
                    }
                }
            }

            // This column is drawn after the image box, so the label is painted over the image and
            // gradient. Its weighted spacer pushes the text to the bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimensionResource(DimenIds.gridItemTextPadding)),
            ) {
                Spacer(modifier = Modifier.weight(1f))
                val textStyle = MaterialTheme.typography.bodyMedium
                // maxLines = 1 keeps long labels on one line. The 60f blur radius spreads the
                // black shadow so the text stands out over bright parts of the image.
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
 * Lays out the device items in a two-column lazy grid, with 12 dp between rows and between
 * columns.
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
            // Each item's span decides how many of the two columns it occupies, so a tile can
            // stretch across the full width.
            item(span = deviceItem.span) {
                AddDevicesGridItem(deviceItem)
            }
        }
    }
}
/**
 * Draws each component of the step in list order, centered. An ImageComponent becomes a fixed-size
 * image with an optional subtitle, a LottieAnimationData becomes an animation, and a component of
 * any other type draws nothing.
 */
@Composable
fun ImagesOrLotties(titlesImagesButtonsScreenData: StepState) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        titlesImagesButtonsScreenData.components.forEach { imageOrLottie ->
            if (imageOrLottie is ImageComponent) {
                val image = imageOrLottie
                // A null contentDescription marks the image as decorative for accessibility
                // services.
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
                    image.subtitle?.let { SubTitleText(it) }
                }
            }
            if (imageOrLottie is LottieAnimationData) {
                val lottie = imageOrLottie
                // The composition is loaded from the raw resource and remembered. Until it has
                // loaded, it is null and the animation draws nothing.
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottie.rawRes))
                // A frame clip is used only when both minFrame and maxFrame are set; if either is
                // null, clipSpec is null and the whole composition plays. The third argument makes
                // maxFrame inclusive.
                val clip = if (lottie.minFrame != null && lottie.maxFrame != null) {
                    LottieClipSpec.Frame(lottie.minFrame, lottie.maxFrame, true)
                } else {
                    null
                }
                // Playback is always on. loop selects endless iterations, otherwise a single pass
                // plays. OnIterationFinish lets a running iteration finish when playback is
                // cancelled.
                val progress by animateLottieCompositionAsState(
                    composition = composition,
                    isPlaying = true,
                    clipSpec = clip,
                    speed = lottie.speed,
                    iterations = if (lottie.loop) LottieConstants.IterateForever else 1,
                    cancellationBehavior = LottieCancellationBehavior.OnIterationFinish,
                )
                val screen = LocalConfiguration.current
                val widthPercent = lottie.percentFromScreenWidth
                val heightPercent = lottie.percentFromScreenHeight
                // When both percentages are set, the size is a share of the screen in dp; for
                // example, a 400 dp wide screen and a widthPercent of 50 give 200 dp. If either is
                // missing, the animation fills the available size.
                LottieAnimation(
                    composition = composition,
                    progress = progress,
                    modifier = if (widthPercent != null && heightPercent != null) {
                        Modifier
                            .width((screen.screenWidthDp * widthPercent / 100).dp)
                            .height((screen.screenHeightDp * heightPercent / 100).dp)
                    } else {
                        Modifier.fillMaxSize()
                    },
                )
            }
        }
    }
}

/**
 * Shows an info icon tinted with HighlightColor that calls infoButtonAction when tapped; its
 * description comes from a string resource.
 */
@Composable
fun InfoButton(
    infoButtonAction: () -> Unit,
) {
    Image(
        painter = painterResource(IconRes.infoIcon),
        contentDescription = stringResource(LabelRes.infoButtonDescription),
        modifier = Modifier.clickable(onClick = infoButtonAction),
        colorFilter = ColorFilter.tint(HighlightColor),
    )
}

/**
 * Shows a title, an optional subtitle, a lazy list of instruction step cards and an optional
 * primary button at the bottom.
 */
@Composable
fun InstructionStepScreen(instructionStepScreenData: InstructionStepScreenData) {
    // A local helper, so the button's lambda only forwards to onButtonClick.
    fun onConfirm() = instructionStepScreenData.onButtonClick.invoke()

    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(DimenIds.horizontalSpacing)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.topSpacing)))
        TitleText(instructionStepScreenData.title)

        val subtitle = instructionStepScreenData.subtitle
        if (subtitle != null) {
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
            BodyText(subtitle)
        }

        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))

        // weight(1f) makes the list fill the height between the header and the button, and scroll
        // inside it when there are more steps than fit. The arrangement between cards comes from
        // the data.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                top = dimensionResource(DimenIds.itemSpacing)
            ),
            verticalArrangement = instructionStepScreenData.instructionStepsVerticalArrangement,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val steps = instructionStepScreenData.instructionSteps
            // Each step card receives its step together with the full screen data.
            items(steps) { step ->
                InstructionStepCard(step, instructionStepScreenData)
            }
        }

        if (instructionStepScreenData.showButton) {
            // buttonEnabled is a StateFlow collected as state, so each new value recomposes the
            // button with the updated enabled flag.
            val buttonEnabled by instructionStepScreenData.buttonEnabled.collectAsState()
            PrimaryButton(instructionStepScreenData.buttonText, enabled = buttonEnabled) { onConfirm() }
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
        }
    }

}

/**
 * Renders a numbered step as an index circle plus text. The row's semantics are replaced by one
 * sentence: an index "3" and a title "Open the box" are read as "3. Open the box", instead of the
 * circle and the text being read separately.
 */
@Composable
fun InstructionStepTextOnly(displayedIndex: String, titleText: TextResource) {
    // The text resource is turned into spans once and reused for both the visible text and the
    // spoken sentence.
    val titleSpanned = HtmlTextHelper.toSpanned(LocalContext.current, titleText)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clearAndSetSemantics {
                val a11ySentence = "$displayedIndex. ${HtmlTextHelper.toAnnotatedString(titleSpanned).text}"
                text = AnnotatedString(a11ySentence)
            }
    ) {
        InstructionStepIndexCircle(displayedIndex)
        Spacer(modifier = Modifier.width(dimensionResource(DimenIds.horizontalSpacing)))
        Text(
            text = HtmlTextHelper.toAnnotatedString(titleSpanned),
            color = colorResource(DimenRes.textSecondary)
        )
    }
}

/**
 * Renders one packaging-list entry: the index circle, bold text with optional secondary text in
 * the secondary color, its images and an optional footnote. Accessibility services read the whole
 * column as a single sentence.
 */
@Composable
fun InstructionStepForPackagingList(
    displayedIndex: String,
    boldTextData: TextResource,
    textData: TextResource?,
    images: List<InstructionStepScreenData.InstructionStepImage>,
    footnote: TextResource? = null
) {
    val boldText = HtmlTextHelper.toSpanned(LocalContext.current, boldTextData)
    // The secondary text is optional; when it is null, only the bold text is shown and spoken.
    val text = textData?.let { HtmlTextHelper.toSpanned(LocalContext.current, textData) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clearAndSetSemantics {
                // The spoken sentence is the index, the bold text and the secondary text as plain
                // strings, for example "2. Screws Four pieces".
                val a11ySentence =
                    "$displayedIndex. ${HtmlTextHelper.toAnnotatedString(boldText).text} ${text?.let { HtmlTextHelper.toAnnotatedString(it).text } ?: ""}"
                this.text = AnnotatedString(a11ySentence)
            },
    ) {
        Row {
            InstructionStepIndexCircle(displayedIndex)
            Spacer(modifier = Modifier.width(dimensionResource(DimenIds.horizontalSpacing)))
            Column {
                var finalText = HtmlTextHelper.toAnnotatedString(boldText)
                if (text != null) {
                    // When secondary text exists, both parts are joined with a space in one
                    // annotated string, and only the part after the bold text is recolored.
                    finalText = buildAnnotatedString {
                        append(boldText)
                        append(" ")
                        append(text)
                        // With a 6-character bold text and a 4-character secondary text, the style
                        // runs from 6 to 11 (end exclusive). That covers the space at index 6 and
                        // the secondary text at 7 to 10.
                        addStyle(
                            SpanStyle(
                                color = colorResource(DimenRes.textSecondary)
                            ),
                            boldText.length,
                            boldText.length + text.length + 1 //adding 1 for the space between
                        )
                    }
                }
                Text(
                    text = finalText,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clearAndSetSemantics {
                            this.text = AnnotatedString(finalText.text)
                        },
                    color = MaterialTheme.colorScheme.onSurface
                )

                for (image in images) {
                    val painter = painterResource(image.imageResource)
                    // The ratio comes from the drawable's intrinsic size. For example, 300 by 150
                    // gives 2.0, so once the width is set to widthFraction of the column, the
                    // height becomes half of that width.
                    val aspectRatio = painter.intrinsicSize.width / painter.intrinsicSize.height
                    Image(
                        painter = painterResource(image.imageResource),
                        contentDescription = null,
                        modifier = Modifier.padding(dimensionResource(DimenIds.itemSpacing))
                            .fillMaxWidth(image.widthFraction)
                            .aspectRatio(aspectRatio)
                    )
                }
                // The footnote is resolved to a plain string and shown in the secondary color
                // under the images.
                if (footnote != null) {
                    Text(
                        text = HtmlTextHelper.resolveString(LocalContext.current, footnote),
                        modifier = Modifier
                            .padding(start = 4.dp),
                        color = colorResource(DimenRes.textSecondary)
                    )
                }
            }
        }
    }
}

/**
 * Draws a 36 dp white circle with a 2 dp HighlightColor ring and the index centered in black at 16
 * sp.
 */
@Composable
fun InstructionStepIndexCircle(displayedIndex: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(36.dp)
            .border(2.dp, HighlightColor, CircleShape)
            .clip(CircleShape)
            .background(Color.White)
    ) {
        Text(
            text = displayedIndex,
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center)
                .clearAndSetSemantics { },
            color = Color.Black,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows a numbered step with a header row, a horizontal picker indented below it, and optional
 * helper text under the picker. The picker starts at selectedIndex, shows visibleCount pages and
 * reports each selection through onItemSelected.
 */
@Composable
public fun InstructionStepWithHorizontalPicker(
    displayedIndex: String,
    textData: TextResource,
    secondaryText: TextResource?,
    pickerItems: List<String>,
    selectedIndex: Int,
    visibleCount: Int,
    onItemSelected: (Int) -> Unit,
) {
    val context = LocalContext.current
    val content: Spanned = HtmlTextHelper.toSpanned(context, textData)
    val contentDescription: Spanned? = secondaryText?.let { HtmlTextHelper.toSpanned(context, it) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the header row's semantics are replaced, so the picker and the helper text stay
        // separately reachable by accessibility services.
        Row(
            modifier = Modifier.clearAndSetSemantics {
                text = AnnotatedString("$displayedIndex. ${content.toAnnotatedString().text}")
            },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            InstructionStepIndexCircle(displayedIndex)
            Spacer(Modifier.width(dimensionResource(R.dimen.step_spacing)))
            Text(
                text = content.toAnnotatedString(),
                color = colorResource(R.color.step_text),
            )
        }
        // The same dimension is used for start and end padding, so the picker block is indented
        // equally on both sides.
        Row(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.step_content_horizontal_padding),
                top = dimensionResource(R.dimen.step_content_top_padding),
                end = dimensionResource(R.dimen.step_content_horizontal_padding),
            ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                HorizontalItemPicker(
                    entries = pickerItems,
                    initialIndex = selectedIndex,
                    visiblePages = visibleCount,
                    onItemSelected = { onItemSelected(it) },
                )
                // The helper text under the picker and the spacer before it are added only when
                // secondaryText is set.
                if (contentDescription != null) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.step_spacing)))
                    Text(
                        text = contentDescription.toAnnotatedString(),
                        color = colorResource(R.color.step_text),
                    )
                }
            }
        }
    }
}

/**
 * Shows a numbered step with a header row and a centered row of images below it. Each image's
 * content description is resolved only when one is given.
 */
@Composable
public fun InstructionStepWithImages(
    displayedIndex: String,
    titleText: TextResource,
    images: List<ImageData>,
) {
    val context = LocalContext.current
    val headline: Spanned = HtmlTextHelper.toSpanned(context, titleText)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.clearAndSetSemantics {
                text = AnnotatedString("$displayedIndex. ${headline.toAnnotatedString().text}")
            },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            InstructionStepIndexCircle(displayedIndex)
            Spacer(Modifier.width(dimensionResource(R.dimen.step_spacing)))
            Text(
                text = headline.toAnnotatedString(),
                color = colorResource(R.color.step_text),
            )
        }
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = dimensionResource(R.dimen.step_images_top_padding)),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The images are placed side by side in a single Row, in list order, each with the
            // same padding on every side.
            for (image in images) {
                Image(
                    modifier = Modifier.padding(dimensionResource(R.dimen.step_image_padding)),
                    painter = painterResource(image.imageResource),
                    contentDescription = image.imageContentDescription?.let { HtmlTextHelper.getString(context, it) },
                )
            }
        }
    }
}

/**
 * Shows a numbered step with a header row and a single-line text field. The secondary text is the
 * field's label and the tertiary text is shown below the field. The field shows whatever
 * initialInputValue currently holds, so typed text only appears once the caller pushes it back
 * into that flow from onValueChanged.
 */
@Composable
public fun InstructionStepWithTextInput(
    displayedIndex: String,
    textData: TextResource,
    secondaryText: TextResource?,
    tertiaryText: TextResource?,
    initialInputValue: StateFlow<String>,
    maxLength: Int,
    lines: KeyboardType,
    onValueChanged: (String) -> Unit,
) {
    val context = LocalContext.current
    val headline: Spanned = HtmlTextHelper.toSpanned(context, textData)
    val placeholder: Spanned? = secondaryText?.let { HtmlTextHelper.toSpanned(context, it) }
    val contentDescription: Spanned? = tertiaryText?.let { HtmlTextHelper.toSpanned(context, it) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            InstructionStepIndexCircle(displayedIndex)
            Spacer(Modifier.width(dimensionResource(R.dimen.step_spacing)))
            Text(
                text = headline.toAnnotatedString(),
                color = colorResource(R.color.step_text),
            )
        }
        Row(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.step_content_horizontal_padding),
                top = dimensionResource(R.dimen.step_content_top_padding),
                end = dimensionResource(R.dimen.step_content_horizontal_padding),
            ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Collecting the flow here makes the field recompose whenever the caller updates the
            // value.
            val inputValue by initialInputValue.collectAsState()
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Input is clipped before it is reported: with a maxLength of 4, a paste of
                // "123456" goes through removeRange(4, 6), and "1234" is sent. The keyboard type
                // comes from the lines parameter.
                TextField(
                    modifier = Modifier.fillMaxWidth(),
                    colors = dialogTextFieldColors(),
                    value = inputValue,
                    keyboardOptions = KeyboardOptions(keyboardType = lines),
                    onValueChange = { input ->
                        // Input longer than maxLength is cut down to its first maxLength characters
                        onValueChanged(if (input.length <= maxLength) input else input.removeRange(maxLength, input.length))
                    },
                    label = {
                        if (placeholder != null) {
                            // The label slot stays empty when there is no secondary text.
                            Text(
                                text = placeholder.toAnnotatedString(),
                                textAlign = TextAlign.Start,
                            )
                        }
                    },
                    singleLine = true,
                )
                // The tertiary text appears as a hint under the field, after a hint-sized spacer.
                if (contentDescription != null) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.step_hint_spacing)))
                    Text(
                        text = contentDescription.toAnnotatedString(),
                        color = colorResource(R.color.step_text),
                    )
                }
            }
        }
    }
}

/**
 * Shows a title, an optional subtitle, an image filling the middle, a centered link and two equal
 * icon buttons. The HTML-based descriptions are prepared first and attached to the link and the
 * buttons through semantics, so those controls carry readable descriptions.
 */
@Composable
fun geminiUsMeasureTailpieceScreen(mountingFlowGeminiUsMeasureTailpieceScreenData: MountingFlowGeminiUsMeasureTailpieceScreenData) {
    val context = LocalContext.current // Retrieve the current context in Compose
    val imageContentDescription = HtmlTextHelper.toSpanned(
        context,
        mountingFlowGeminiUsMeasureTailpieceScreenData.imageContentDescription
    )// Convert HTML resource to Spanned.
    val buttonLeftContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiUsMeasureTailpieceScreenData.buttonLeftContentDescription
    ) // Replaces some HTML elements.
    val buttonRightContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiUsMeasureTailpieceScreenData.buttonRightContentDescription
    ) //Replaces some HTML elements.
    val linkContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiUsMeasureTailpieceScreenData.linkContentDescription
    ) //Replaces some HTML elements.

    Column(
        modifier = Modifier.padding(horizontal = DimensTokens.dimension(DimenIds.screenPadding)),
    ) {
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.sectionSpacing)))
        TitleText(mountingFlowGeminiUsMeasureTailpieceScreenData.title)
        mountingFlowGeminiUsMeasureTailpieceScreenData.subtitle?.let {
            SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.itemSpacing)))
            BodyText(it)
        }
        // Image takes the remaining height
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Width and height fractions from the data size the image inside the weighted area.
            // toString flattens the Spanned description to plain text.
            Image(
                painterResource(id = mountingFlowGeminiUsMeasureTailpieceScreenData.imageResource),
                imageContentDescription.toString(),
                Modifier.fillMaxWidth(mountingFlowGeminiUsMeasureTailpieceScreenData.imageScreenWidthFraction)
                    .fillMaxHeight(mountingFlowGeminiUsMeasureTailpieceScreenData.imageScreenHeightFraction)
            )
        }
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            LinkText(
                mountingFlowGeminiUsMeasureTailpieceScreenData.linkText.resId,
                modifier = Modifier.semantics { contentDescription = linkContentDescription },
                onClick = { mountingFlowGeminiUsMeasureTailpieceScreenData.onLinkClick() }
            )
        }
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.sectionSpacing)))
        // Both buttons get weight 0.5f with a spacer between them, so they share the row width
        // equally. Each has its own icon, color, ripple color, description and click callback.
        Row {
            SetupIconButton(
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonLeftIcon,
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonLeftColor,
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonLeftRippleColor,
                modifier = Modifier.weight(0.5f).semantics { contentDescription = buttonLeftContentDescription },
                onClick = { mountingFlowGeminiUsMeasureTailpieceScreenData.onButtonLeftClick() }
            )
            SpacerComposable(Modifier.width(DimensTokens.dimension(DimenIds.itemSpacing)))
            SetupIconButton(
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonRightIcon,
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonRightColor,
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonRightRippleColor,
                modifier = Modifier.weight(0.5f).semantics { contentDescription = buttonRightContentDescription },
                onClick = { mountingFlowGeminiUsMeasureTailpieceScreenData.onButtonRightClick() }
            )
        }
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.itemSpacing)))
    }
}

/**
 * Uses the same layout as geminiUsMeasureTailpieceScreen, except that a prompt text replaces the
 * link, and the buttons are a text button on the left and an image-and-text button on the right.
 */
@Composable
fun geminiNordicsMeasureTailpieceScreen(mountingFlowGeminiNordicsMeasureTailpieceScreenData: MountingFlowGeminiNordicsMeasureTailpieceScreenData) {
    val context = LocalContext.current // recupera contesto corrente a Compose
    val imageContentDescription = HtmlTextHelper.toSpanned(
        context,
        mountingFlowGeminiNordicsMeasureTailpieceScreenData.imageContentDescription
    )// converte HTML in risorse in Spanned.
    val buttonLeftContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonLeftContentDescription
    ) // sostituisce alcuni elementi del codice HTML
    val buttonRightContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonRightContentDescription
    ) //sostituisce alcuni elementi del codice HTML

    Column(
        modifier = Modifier.padding(horizontal = DimensTokens.dimension(DimenIds.screenPadding)),
    ) {
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.sectionSpacing)))
        TitleText(mountingFlowGeminiNordicsMeasureTailpieceScreenData.title)
        mountingFlowGeminiNordicsMeasureTailpieceScreenData.subtitle?.let {
            SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.itemSpacing)))
            BodyText(it)
        }
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painterResource(id = mountingFlowGeminiNordicsMeasureTailpieceScreenData.imageResource),
                imageContentDescription.toString(),
                Modifier.fillMaxWidth(mountingFlowGeminiNordicsMeasureTailpieceScreenData.imageScreenWidthFraction)
                    .fillMaxHeight(mountingFlowGeminiNordicsMeasureTailpieceScreenData.imageScreenHeightFraction)
            )
        }
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            BodyText(mountingFlowGeminiNordicsMeasureTailpieceScreenData.promptText)
        }
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.sectionSpacing)))
        Row {
            // The left button's look comes from buttonLeftType. The right button takes its image,
            // color and text from the data.
            SetupButtonColoredText(
                mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonLeftText,
                style = mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonLeftType,
                modifier = Modifier.weight(0.5f).semantics { contentDescription = buttonLeftContentDescription },
                onClick = { mountingFlowGeminiNordicsMeasureTailpieceScreenData.onButtonLeftClick() }
            )
            SpacerComposable(Modifier.width(DimensTokens.dimension(DimenIds.itemSpacing)))
            ButtonComposable(
                mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonRightImage,
                mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonRightColor,
                mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonRightText,
                modifier = Modifier.weight(0.5f).semantics { contentDescription = buttonRightContentDescription },
                onClick = { mountingFlowGeminiNordicsMeasureTailpieceScreenData.onButtonRightClick() }
            )
        }
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.itemSpacing)))
    }
}

/**
 * Shows an optional header, then each section as an optional title, a card of clickable rows and
 * an optional footer, with optional buttons at the bottom.
 */
@Composable
fun NoteSectionsFooterButtonsScreen(
    data: NoteSectionsFooterButtonsScreenData
) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(DimenIds.screenPadding))
    ) {
        // The header is plain body text above the sections and is skipped when null.
        data.header?.let { topText ->
            BodyText(topText)
        }

        // weight(1f) gives the sections the height between the header and the buttons, and each
        // section column inside is weighted equally to share it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            data.sections.forEach { section ->
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(
                        modifier = Modifier
                            .height(dimensionResource(DimenIds.itemSpacing))
                    )

                    // also runs its block only for a non-null title, so a section without one has
                    // neither a title nor the gap after it.
                    section.title?.also { title ->
                        SectionTitle(title)
                        Spacer(
                            modifier = Modifier
                                .height(dimensionResource(DimenIds.textSpacing))
                        )
                    }

                    // All rows of a section share one card, which wraps to the width of its
                    // content.
                    Card(
                        modifier = Modifier
                            .wrapContentWidth(),
                        colors = defaultCardColors()
                    ) {
                        section.items.forEach { entry ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                            ) {
                                // Each row is at least rowMinHeight tall, and the whole row, not
                                // only its text, triggers the entry's onClick.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                        .defaultMinSize(minHeight = dimensionResource(DimenIds.rowMinHeight))
                                        .clickable(
                                            enabled = true,
                                            onClick = { entry.onClick() }
                                        )
                                ) {
                                    Text(
                                        HtmlTextHelper.formatText(context, entry.title),
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .padding(
                                                horizontal = dimensionResource(DimenIds.itemSpacing)
                                            )
                                    )

                                    // The weighted spacer keeps the title at the row's start and
                                    // pushes the optional subtitle to its end.
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                    )

                                    entry.subtitle?.also { subTitle ->
                                        Text(
                                            HtmlTextHelper.formatText(context, subTitle),
                                            modifier = Modifier
                                                .wrapContentHeight()
                                                .align(Alignment.CenterVertically)
                                                .padding(
                                                    horizontal = dimensionResource(DimenIds.itemSpacing)
                                                ),
                                            color = SecondaryTextColor
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The footer and the spacer above it appear only when the footer is non-null.
                    section.footer?.also { footer ->
                        Spacer(
                            modifier = Modifier
                                .height(dimensionResource(DimenIds.textSpacing))
                        )
                        BodyText(
                            footer,
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = dimensionResource(DimenIds.textSpacing)
                                )
                        )
                    }

                    Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
                }
            }
        }
        // Buttons are added only when data.buttons is non-null.
        data.buttons?.also { Buttons(it) }
    }
}

/**
 * Lists the parts needed for the current step and the rest of the package under a fixed title. It
 * adds an optional close button and an optional animated button at the bottom. A dismissable
 * screen drops the gaps above and below the title.
 */
@Composable
fun PackagingListScreen(
    packagingListScreenData: PackagingListScreenData,
    dismissable: Boolean = false,
    onClose: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = dimensionResource(DimenIds.screenPadding)
            )
    ) {
        if (!dismissable) {
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(DimenIds.sectionSpacing))
            )
        }
        // The title column and the close row share this Box, so the close button is drawn over the
        // trailing end of the title's row.
        Box {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                TitleText(TextStyleSpec(R.string.packaging_list_title))
            }

            // The close button exists only when onClose is given; the weighted spacer pushes it to
            // the trailing edge.
            onClose?.let {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                    )
                    CloseButton(it)
                }
            }
        }

        if (!dismissable) {
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(DimenIds.sectionSpacing))
            )
        }

        // Main list content
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(top = dimensionResource(DimenIds.textSpacing)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                if (packagingListScreenData.neededParts.isNotEmpty()) {
                    // The spacers around the needed parts are added only when that list is
                    // non-empty, so an empty list leaves no gaps before the other parts.
                    item { Spacer(modifier = Modifier.height(dimensionResource(DimenIds.textSpacing))) }
                }

                item {
                    // All needed parts go into one lazy item, so they are composed together rather
                    // than one entry at a time.
                    PackagingListItems(packagingListScreenData.neededParts)
                }

                if (packagingListScreenData.neededParts.isNotEmpty()) {
                    item { Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing))) }
                }

                item {
                    // The remaining parts follow the needed ones in their own single item.
                    PackagingListContent(packagingListScreenData)
                }

                packagingListScreenData.additionalAccessibilityInfo?.also {
                    // The extra accessibility text is added as the last item, and only when it is
                    // present.
                    item {
                        BodyText(it)
                    }
                }
            }
        )

        // Bottom button section
        if (packagingListScreenData.showButton) {
            // The flow's value shows or hides the button with animation rather than disabling it,
            // and collecting it recomposes the button on each change.
            val isButtonVisible by packagingListScreenData.buttonEnabled.collectAsState()
            AnimatedButtonComposable(
                packagingListScreenData.buttonText,
                isButtonVisible,
                onClick = { packagingListScreenData.onButtonClick() }
            )
            // The spacer under the button is added only together with the button.
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(DimenIds.itemSpacing))
            )
        }
    }
}

// Shows the composable that belongs to the concrete type of the screen data.
@Composable
fun Screen(data: ScreenData) {
    // when takes the first matching branch, so a data object that matches several of these types
    // uses the earliest one. Data of any unlisted type draws nothing.
    when (data) {
        is NoteSectionsFooterButtonsScreenData -> NoteSectionsFooterButtonsScreen(data)
        is InstructionStepScreenData -> InstructionStepScreen(data)
        is TitlesPictureVideoButtonScreenData -> TitlesPictureVideoButtonScreen(data)
        is TitleSubtitleSectionsButtonsScreenData -> TitleSubtitleSectionsButtonsScreen(data)
        is TitlesVideoTwoButtonsScreenData -> TitlesVideoTwoButtonsScreen(data)
        is TitlesTwoOptionsButtonScreenData -> TitlesTwoOptionsButtonScreen(data)
        is AddDevicesScreenData -> AddDevicesScreen(data)
        is TitlesVideoButtonsScreenData -> TitlesVideoButtonsScreen(data)
        is WelcomeFlowMountingInitialScreenData -> WelcomeFlowMountingInitialScreen(data)
        is TitlesVerticalOptionsScreenData -> TitlesVerticalOptionsScreen(data)
        is TitlesImageTwoVerticalButtonsScreenData -> TitlesImageTwoVerticalButtonsScreen(data)
        is TitlesChooseCylinderScreenData -> TitlesChooseCylinderScreen(data)
        is MountingFlowGeminiUsMeasureTailpieceScreenData -> geminiUsMeasureTailpieceScreen(data)
        is MountingFlowGeminiNordicsMeasureTailpieceScreenData -> geminiNordicsMeasureTailpieceScreen(data)
        is PackagingListScreenData -> PackagingListScreen(data)
        is StepState -> TitlesImageButtonsScreen(data)
        else -> {}
    }
}

// Closes a dismissable screen; drawn at the trailing edge of its header.
@Composable
fun CloseButton(onClick: () -> Unit) {
    // Uses the filled close icon, labelled with the close string for accessibility.
    IconButton(onClick = onClick) {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.close)
        )
    }
}

// The parts needed for the current step, each as a numbered step with its images and note.
@Composable
fun PackagingListItems(entries: List<PackagingListScreenData.PackagingListEntry>) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Spacers go only between entries, so 3 entries get 2 spacers and an empty list draws
        // nothing.
        entries.forEachIndexed { index, entry ->
            if (index > 0) {
                Spacer(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
            }
            InstructionStepForPackagingList(
                displayedIndex = entry.displayedIndex,
                boldTextData = entry.boldText,
                textData = entry.secondaryText,
                images = entry.images,
                footnote = entry.note
            )
        }
    }
}

// The rest of the package's contents, listed after the parts that the current step needs.
@Composable
fun PackagingListContent(packagingListScreenData: PackagingListScreenData) {
    // Reuses PackagingListItems for otherParts, so these entries look the same as the needed
    // parts.
    PackagingListItems(packagingListScreenData.otherParts)
}

// A primary button that animates in and out as visible changes.
@Composable
fun AnimatedButtonComposable(text: TextResource, visible: Boolean, onClick: () -> Unit) {
    // AnimatedVisibility uses its default enter and exit transitions. Once fully hidden, the
    // button takes no space in the layout.
    AnimatedVisibility(visible = visible) {
        PrimaryButton(text, modifier = Modifier.fillMaxWidth(), onClick = onClick)
    }
}
