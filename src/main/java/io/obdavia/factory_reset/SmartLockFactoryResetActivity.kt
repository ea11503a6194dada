/*
 * Shows a factory-reset screen whose content comes entirely from the view model's UI state flow,
 * while the activity only draws that state and forwards events. onCreate reads two Int extras,
 * subscribes to one-shot popup and dismiss events, sends system back to the view model, calls init
 * and then composes the screen. The screen picks one of three renderers from the runtime type of
 * the current state, with an optional progress button in the bottom bar. Build the launch Intent
 * with createIntent, since the extra keys are private.
 */
package io.obdavia.factory_reset

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import io.obdavia.AppTheme
import io.obdavia.AppTopBar
import io.obdavia.BaseActivity
import io.obdavia.BaseViewData
import io.obdavia.DescriptionText
import io.obdavia.ErrorData
import io.obdavia.TitlesVerticalOptionsScreen
import io.obdavia.TextResource
import io.obdavia.ImageViewData
import io.obdavia.InstructionItem
import io.obdavia.InstructionsData
import io.obdavia.PlainText
import io.obdavia.ProgressButton
import io.obdavia.ProgressStatus
import io.obdavia.R
import io.obdavia.TitleText
import io.obdavia.fadingEdges
import io.obdavia.main.MainActivity
import io.obdavia.showDialog

class SmartLockFactoryResetActivity : BaseActivity() {

    /**
     * The viewModels() delegate scopes the view model to this activity, so its state survives
     * configuration changes while the activity is recreated.
     */
    private val viewModel: SmartLockFactoryResetViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras default to -1 when absent, and init receives that -1 unchanged, so any
        // handling of a missing id or PIN happens in the view model.
        val nukiId = intent.getIntExtra(LOCK_ID_EXTRA, -1)
        val securityPin = intent.getIntExtra(SECURITY_PIN_EXTRA, -1)
        // Both observers use this activity as lifecycle owner, so events are delivered only while
        // the activity is started and stop when it is destroyed.
        viewModel.popupEvents.observe(this) { event ->
            val content = event.getContentIfNotHandled() ?: return@observe
            showDialog(content, true)
        }
        // The dismiss event carries a Boolean: true closes only this screen, false finishes every
        // activity in this task affinity and opens the main activity marked as coming from a
        // factory reset.
        viewModel.dismissEvents.observe(this) { event ->
            val finishOnly = event.getContentIfNotHandled() ?: return@observe
            if (finishOnly) {
                finish()
                return@observe
            }
            finishAffinity()
            startActivity(MainActivity.createIntent(this, fromFactoryReset = true))
        }
        // The callback is created enabled, so system back never falls through to the default
        // finish; the view model alone decides what back does.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onBackPress()
                }
            },
        )
        // init runs on every onCreate, including recreation after a configuration change, and
        // always gets the same extras from the launch Intent.
        viewModel.init(nukiId, securityPin)
        setContent {
            // Get data for the UI
            val data = viewModel.uiStateFlow.collectAsState().value ?: return@setContent

            // Shared padding values
            val topPadding = dimensionResource(R.dimen.screen_horizontal_padding)
            val columnPadding = dimensionResource(R.dimen.content_padding)
            // While uiStateFlow holds null the content lambda returns before the theme, so nothing
            // is drawn; collectAsState recomposes once a non-null state arrives.
            AppTheme {
                // ErrorData hides the back arrow and tells AppTopBar it is in an error state; the
                // back button, when shown, calls the same onBackPress as system back.
                Scaffold(
                    modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars),
                    topBar = {
                        val backVisible: Boolean = data !is ErrorData
                        val navController = rememberNavController()
                        AppTopBar(
                            titleRes = R.string.factory_reset_title,
                            showBackButton = backVisible,
                            showCloseButton = false,
                            onBackClick = { viewModel.onBackPress() },
                            isErrorState = !backVisible,
                            navController = navController,
                        )
                    },
                    bottomBar = {
                        Column(modifier = Modifier.padding(horizontal = topPadding)) {
                            // Button text must be a TextResource, because it is cast to one to get
                            // its resource id; a button with no status is drawn as Idle.
                            data.actionButton?.let { button ->
                                ProgressButton(
                                    textRes = (button.text as TextResource).resId,
                                    onClick = { button.onClick() },
                                    enabled = button.isEnabled,
                                    inverted = false,
                                    status = button.status ?: ProgressStatus.Idle,
                                )
                            }
                            // The spacer is outside the let, so the bottom bar keeps this gap even
                            // when the state has no button.
                            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
                        }
                    },
                ) { paddingValues ->
                    val endHorizontalPadding = if (data is ImageViewData) {
                        // Image states get no horizontal padding and run edge to edge; every other
                        // state is padded on both sides by the screen horizontal padding.
                        0.dp
                    } else {
                        topPadding
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                top = paddingValues.calculateTopPadding(),
                                bottom = paddingValues.calculateBottomPadding() + columnPadding,
                            )
                            .padding(horizontal = endHorizontalPadding),
                    ) {
                        // weight(1f) gives this box all height left in the padded column. Any
                        // state that is neither ImageViewData nor InstructionsData falls through
                        // to the Lottie renderer.
                        Box(modifier = Modifier.weight(1f)) {
                            // Render the specific ViewData type
                            when (data) {
                                is ImageViewData -> TitlesVerticalOptionsScreen(data.data)
                                is InstructionsData -> FactoryResetInstructions(data)
                                else -> FactoryResetLottie(data)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a vertically scrolling column with a title, an optional description and a numbered
     * list of steps; fadingEdges reads the same scroll state that drives the scrolling.
     */
    @Composable
    fun FactoryResetInstructions(
        viewData: InstructionsData,
    ) {
        val paddingValues = dimensionResource(R.dimen.content_padding)
        val title = viewData.title
        val description = viewData.description
        val scrollState = rememberScrollState()
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .fadingEdges(scrollState),
            ) {
                // A null title returns from the whole composable, so the description, spacer and
                // steps are not drawn either, which leaves only the empty box and column.
                TitleText(
                    title ?: return,
                    Modifier.align(Alignment.CenterHorizontally).fillMaxWidth().padding(paddingValues),
                )
                description?.let {
                    DescriptionText(
                        it,
                        Modifier.align(Alignment.CenterHorizontally).fillMaxWidth().padding(paddingValues),
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_large)))
                // Steps are numbered by adding one to the zero-based index, so the third item
                // shows 3; every item, the last included, is followed by a medium spacer.
                for ((index, item) in viewData.instructionsDataList.withIndex()) {
                    InstructionItem(index + 1, item)
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                }
            }
        }
    }

    /**
     * Draws the title, a description slot and one fixed raw Lottie animation, where the view
     * data's lottie settings choose only the frame range and whether it loops.
     */
    @Composable
    fun FactoryResetLottie(
        viewData: BaseViewData,
    ) {
        val paddingValues = dimensionResource(R.dimen.content_padding)
        val title = viewData.title
        val description = viewData.description
        val lottie = viewData.lottie
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.wrapContentHeight().fillMaxWidth()) {
                // As in the instructions renderer, a null title returns at once and skips the
                // description and the animation.
                TitleText(
                    title ?: return,
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                        .padding(paddingValues)
                        .animateContentSize(),
                )
                // Without a description the text is kept with zero height
                val descriptionModifier = if (description != null) {
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(paddingValues)
                        .animateContentSize()
                } else {
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .height(0.dp)
                        .fillMaxWidth()
                        .padding(paddingValues)
                        .animateContentSize()
                }
                // Without a description an empty PlainText is still composed, so the text node
                // keeps its place in the tree whether or not a description exists.
                DescriptionText(description ?: PlainText(""), descriptionModifier)
                // The same raw resource is loaded for every state; only the clip and looping vary
                // with the view data.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.v2_hint_lottie_blink_key_btn),
                )
                // For example, minFrame 10, maxFrame 40 and loop true play frames 10 to 40
                // inclusive for Int.MAX_VALUE iterations. Without lottie data the clip is frame 0
                // to 0 and plays once. OnIterationFinish lets a running iteration end before the
                // animation stops.
                val progress by animateLottieCompositionAsState(
                    composition,
                    isPlaying = true,
                    restartOnPlay = false,
                    clipSpec = LottieClipSpec.Frame(lottie?.minFrame ?: 0, lottie?.maxFrame ?: 0, true),
                    speed = 1.0f,
                    iterations = if (lottie != null && lottie.loop) Int.MAX_VALUE else 1,
                    cancellationBehavior = LottieCancellationBehavior.OnIterationFinish,
                    ignoreSystemAnimatorScale = false,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The animation fills the width and the height left below the texts, centred
                    // in its row.
                    LottieAnimation(
                        composition,
                        progress,
                        modifier = Modifier.fillMaxHeight().fillMaxWidth().animateContentSize(),
                    )
                }
            }
        }
    }

    /**
     * The legacy back path also goes only to the view model and skips super, so the default finish
     * never runs from here either.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        viewModel.onBackPress()
    }

    /**
     * The keys are private, so createIntent is the only way to produce extras that onCreate will
     * find.
     */
    companion object {
        private const val SECURITY_PIN_EXTRA = "security_pin"
        private const val LOCK_ID_EXTRA = "nuki_id"

        @JvmStatic
        fun createIntent(context: Context, nukiId: Int, securityPin: Int): Intent = Intent(
            context,
            SmartLockFactoryResetActivity::class.java,
        ).apply {
            putExtra(LOCK_ID_EXTRA, nukiId)
            putExtra(SECURITY_PIN_EXTRA, securityPin)
        }
    }
}
