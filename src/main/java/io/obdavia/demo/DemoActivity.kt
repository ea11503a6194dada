/*
 * A full-screen Compose walkthrough that steps through the swipe, options and menu demo screens
 * and then closes itself. onCreate reads the two extras written by createIntent and observes the
 * view model's finish events. It then composes a Scaffold whose body is DemoNavHost and whose
 * bottom area is a button bar built from the view model's step state flow. Both parts share one
 * NavHostController, so the bottom button moves the body to that step's destination. Entering the
 * DONE route, or tapping the mark-as-completed link, calls viewModel.finish().
 */
package io.obdavia.demo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import io.obdavia.AnalyticsEvent
import io.obdavia.BaseActivity
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.DemoStep
import io.obdavia.DemoStepInfo
import io.obdavia.ImageComponent
import io.obdavia.ProgressStatus
import io.obdavia.resolveTestTag
import io.obdavia.DemoScreen
import io.obdavia.DescriptionText
import io.obdavia.LottieDemoImage
import io.obdavia.ProgressButton
import io.obdavia.R
import io.obdavia.Scaffold
import io.obdavia.TextLinkButton
import io.obdavia.TextResource
import io.obdavia.TitleText
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition
import io.obdavia.HtmlTextHelper

internal class DemoActivity : BaseActivity() {

    private val viewModel: DemoActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is started without extras or without this key, the mark-as-completed
        // link stays hidden.
        val isMarkAsCompletedButtonVisible =
            intent.extras?.getBoolean(DEMO_SCREEN_MODE_KEY, false) ?: false
        // A missing id is stored as 0, and the link's click later passes it to Analytics.
        viewModel.nukiId = intent.extras?.getInt(NUKI_ID, 0) ?: 0

        viewModel.finishEvents.observe(this) {
            // Events whose content comes back null are skipped, so only an event not yet handled
            // closes the activity.
            if (it.getContentIfNotHandled() == null) return@observe
            finish()
        }

        setContent {
            // collectAsState recomposes the whole tree each time either flow emits a new state.
            val demoUiState = viewModel.uiStateFlow.collectAsState().value
            val demoScreensUiState = viewModel.stepsUiStateFlow.collectAsState().value
            // Created once here and handed to both slots, so navigation started from the bottom
            // bar changes the screen shown in the body.
            val navController = rememberNavController()
            // Pads by the system bar insets so the content is not drawn under the status or
            // navigation bars.
            Box(Modifier.windowInsetsPadding(WindowInsets.systemBars)) {
                Scaffold(
                    navController,
                    demoUiState,
                    { DemoNavHost(navController) },
                    {
                        DemoActivityBottomContent(
                            navController,
                            demoScreensUiState,
                            isMarkAsCompletedButtonVisible
                        )
                    }
                )
            }
        }

    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The view model is told first, then the dispatcher runs any registered callbacks or its
        // default back handling.
        viewModel.onBackPressed()
        onBackPressedDispatcher.onBackPressed()
    }

    @Composable
    fun DemoNavHost(navController: NavHostController) {
        // The demo always opens on the swipe screen, and each step route renders its own info
        // object from bottomDataHolder.
        NavHost(
            navController = navController,
            startDestination = DemoScreen.SWIPE.id
        ) {
            composable(
                DemoScreen.SWIPE.id,
                enterTransition = { navEnterTransition() },
                exitTransition = { navExitTransition() },
                popEnterTransition = { navPopEnterTransition() },
                popExitTransition = { navPopExitTransition() }
            ) {
                DemoActivityContent(viewModel.bottomDataHolder.swipeInfo)
            }
            composable(
                DemoScreen.OPTIONS.id,
                enterTransition = { navEnterTransition() },
                exitTransition = { navExitTransition() },
                popEnterTransition = { navPopEnterTransition() },
                popExitTransition = { navPopExitTransition() }
            ) {
                DemoActivityContent(viewModel.bottomDataHolder.optionsInfo)
            }
            composable(
                DemoScreen.MENU.id,
                enterTransition = { navEnterTransition() },
                exitTransition = { navExitTransition() },
                popEnterTransition = { navPopEnterTransition() },
                popExitTransition = { navPopExitTransition() }
            ) {
                DemoActivityContent(viewModel.bottomDataHolder.menuInfo)
            }
            // Reaching the last screen completes the demo
            composable(DemoScreen.DONE.id) {
                // This route draws nothing and gives no transitions, so arriving here only
                // triggers finish.
                viewModel.finish()
            }
        }
    }

    @Composable
    fun DemoActivityBottomContent(
        navController: NavHostController,
        demoScreenBottomData: DemoStep,
        isMarkAsCompletedButtonVisible: Boolean
    ) {
        val bottomButton = demoScreenBottomData.bottomButton
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.screen_padding_horizontal),
                    vertical = dimensionResource(R.dimen.screen_padding_vertical)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The link appears only when the current step is completed and the caller asked for
            // it. Tapping it logs START_DEMO with true and finishes at once, skipping any
            // remaining steps.
            if (demoScreenBottomData.completed && isMarkAsCompletedButtonVisible) {
                TextLinkButton(
                    TextResource(R.string.demo_mark_as_completed),
                    onClick = {
                        Analytics.logEvent(viewModel.nukiId, AnalyticsEvent2.START_DEMO, true)
                        viewModel.finish()
                    }
                )
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            // The step's text must be a TextResource, because the cast throws for any other type.
            // On click, the step's own handler runs before navigation, so its side effects happen
            // before the next screen appears. A null status falls back to ProgressStatus.Default.
            ProgressButton(
                textRes = (bottomButton.text as TextResource).resId,
                onClick = {
                    demoScreenBottomData.bottomButton.onClick()
                    navController.navigate(demoScreenBottomData.destination.id)
                },
                modifier = Modifier
                    .testTag(resolveTestTag(this@DemoActivity, bottomButton.testTagId))
                    .semantics { testTagsAsResourceId = true },
                enabled = demoScreenBottomData.enabled,
                status = bottomButton.status ?: ProgressStatus.Default,
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        }
    }

    @Composable
    fun DemoActivityContent(demoScreenData: DemoStepInfo) {
        // The step content has a fixed top spacing, a text block and an optional image below it.
        Column(
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.screen_padding_horizontal))
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
            // The minimum height of 120dp keeps the image at a steadier position when the title
            // and body lengths differ between steps.
            Column(
                modifier = Modifier
                    .heightIn(min = 120.dp)
                    .fillMaxWidth()
            ) {
                TitleText(demoScreenData.title)
                demoScreenData.body.let { description ->
                    Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                    DescriptionText(description)
                }
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            }
            // Any image type other than the two handled here draws nothing below the text.
            when (demoScreenData.image) {
                is LottieDemoImage -> {
                    // Every Lottie step loads the same raw animation and differs only in the frame
                    // range and looping set below.
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.demo_animation)
                    )
                    // The clip plays from minFrame, or from 0 when it is null, up to maxFrame
                    // inclusive. For example, a null minFrame with maxFrame 60 plays frames 0
                    // through 60. A looping image repeats forever; otherwise the range plays once.
                    // OnIterationFinish lets a running pass reach its end before it stops.
                    val progress by animateLottieCompositionAsState(
                        composition,
                        isPlaying = true,
                        clipSpec = LottieClipSpec.Frame(
                            demoScreenData.image.minFrame ?: 0,
                            demoScreenData.image.maxFrame,
                            true
                        ),
                        speed = 1f,
                        iterations = if (demoScreenData.image.isLooping) LottieConstants.IterateForever else 1,
                        cancellationBehavior = LottieCancellationBehavior.OnIterationFinish
                    )
                    LottieAnimation(
                        composition,
                        progress,
                        Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(0.7f)
                            .align(Alignment.CenterHorizontally)
                    )
                }

                is ImageComponent -> {
                    // The content description is null, so accessibility services treat the image
                    // as decorative.
                    Image(
                        painter = painterResource(demoScreenData.image.imageRes),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(0.7f)
                            .align(Alignment.CenterHorizontally)
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * These keys tie createIntent to the reads in onCreate; renaming one side without the other
     * loses the value.
     */
    companion object {
        private const val DEMO_SCREEN_MODE_KEY = "mark_as_completed"
        private const val NUKI_ID = "nuki_id"

        /**
         * JvmOverloads generates Java overloads for the default arguments. By default the link is
         * hidden and a null id is put as the nuki_id extra.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, isMarkAsCompletedButtonVisible: Boolean = false, nukiId: Int? = null) =
            Intent(context, DemoActivity::class.java)
                .apply {
                    putExtra(DEMO_SCREEN_MODE_KEY, isMarkAsCompletedButtonVisible)
                    putExtra(NUKI_ID, nukiId)
                }
    }
}
