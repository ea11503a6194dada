package io.obdavia

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import io.obdavia.ui.view.AutoResizingVideoView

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
        val context = LocalContext.current

        // The parameter is shadowed so a title can replace the caller's modifier; when a title is
        // set, any caller-supplied modifier is dropped, not chained.
        var modifier = modifier
        if (title != null) {
            val description = HtmlTextHelper.e(context, title)
            // Clearing child semantics makes screen readers announce the card as one node with the
            // title text instead of the video view.
            modifier =
                Modifier.clearAndSetSemantics {
                    contentDescription = description
                }
        }

        Card(
            modifier = modifier.fillMaxWidth().wrapContentHeight(),
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
            border = if (hasBorder) BorderStroke(2.dp, Color.i) else null,
        ) {
            // Playback starts on by default; this flag only turns false on disposal, which lets
            // the player's update block save the position and pause.
            val isPlaying = remember { mutableStateOf(true) }
            val videoView = remember { mutableStateOf<VideoView?>(null) }
            // The resource URI is built from the package name and the raw resource id, so videoId
            // must be a raw resource in this package.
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

            // Stopping playback when the card leaves composition releases the player; without it
            // the looping video could keep decoding after the screen is gone.
            DisposableEffect(Unit) {
                onDispose {
                    isPlaying.value = false
                    videoView.value?.stopPlayback()
                }
            }
        }
    }

    @Composable
    fun VideoPlayer(
        videoUri: Uri,
        isPlaying: Boolean,
        onVideoViewCreated: (VideoView) -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Position saved on pause, used to resume playback
        var currentPosition by remember { mutableIntStateOf(0) }
        // The factory runs once per view instance, while update runs on every recomposition with a
        // changed isPlaying.
        AndroidView(
            factory = { context ->
                AutoResizingVideoView(context).apply {
                    setVideoURI(videoUri)
                    // Looping is set on the player once it is prepared; the start call waits for
                    // this because starting before preparation would fail to play.
                    setOnPreparedListener { mediaPlayer ->
                        mediaPlayer.isLooping = true
                        if (isPlaying) {
                            // Seeking to the saved position resumes where a pause left off; on
                            // first preparation the position is zero.
                            seekTo(currentPosition)
                            start()
                        }
                    }
                    // The view is reported before preparation completes, so the receiver may hold
                    // a view that is not yet playable.
                    onVideoViewCreated(this)
                }
            },
            modifier = modifier,
            update = { videoView ->
                if (isPlaying) {
                    // Seek and start are called on every update while playing, so each such
                    // recomposition seeks back to the last saved position.
                    videoView.seekTo(currentPosition)
                    videoView.start()
                } else {
                    // The position is read before pausing so a later resume continues from the
                    // same frame.
                    currentPosition = videoView.currentPosition
                    videoView.pause()
                }
            }
        )
    }

    @Composable
    fun WelcomeFlowMountingInitialScreen(welcomeFlowMountingInitialScreenData: WelcomeFlowMountingInitialScreenData) {
        val context = LocalContext.current
        val title = HtmlTextHelper.b(context, welcomeFlowMountingInitialScreenData.title)

        Column(modifier = Modifier.padding(horizontal = dimensionResource(DimenIds.horizontalSpacing))) {
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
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
            welcomeFlowMountingInitialScreenData.linkText?.let { linkText ->
                Spacer(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
                LinkText(
                    linkText,
                    onClick = { welcomeFlowMountingInitialScreenData.onLinkClick() },
                )
            }
            // The weighted spacer pushes the buttons to the bottom of the column, taking whatever
            // height the content above leaves.
            Spacer(modifier = Modifier.weight(1f))
            Row {
                // Both buttons take equal weight, so they split the row width evenly around the
                // fixed spacer.
                SetupButton(
                    welcomeFlowMountingInitialScreenData.primaryButtonTitle.resId,
                    modifier = Modifier.weight(1f),
                    onClick = { welcomeFlowMountingInitialScreenData.onPrimaryClick() },
                )
                Spacer(modifier = Modifier.width(dimensionResource(DimenIds.horizontalSpacing)))
                SetupButton(
                    welcomeFlowMountingInitialScreenData.secondaryButtonTitle.resId,
                    style = SetupButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    modifier = Modifier.weight(1f),
                    onClick = { welcomeFlowMountingInitialScreenData.onSecondaryClick() },
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
        }
    }
