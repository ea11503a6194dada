/*
 * Renders a card that lists process steps, each as a row with an optional leading icon (a Lottie
 * animation or a static image), a title, and a trailing status mark chosen by the step's state.
 * The card collects the step list from a StateFlow, and each row collects its step's own flows for
 * status, expansion and icon. A row does not toggle itself: a tap calls the expand or collapse
 * callback, and the caller must update the step's expandedState. That flag then drives the chevron
 * rotation and the bullet list of sub-steps. When a step is collapsed, an Error state with
 * non-empty errorItems keeps the list open and shows those items instead.
 */
package io.obdavia

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.flow.StateFlow

/**
 * Draws one step row plus its collapsible bullet list, reading all live state from the step's
 * flows so that only this row recomposes when they change.
 */
@Composable
private fun ExpandableProcessStep(
    step: ExpandableProcessStepData,
    onUIEventExpand: (ExpandableProcessStepData) -> Unit,
    onUIEventCollapse: (ExpandableProcessStepData) -> Unit
) {
    val iconState by step.state.collectAsState()
    val isExpanded by step.expandedState.collectAsState()
    val customIcon by step.leftDrawable.collectAsState()
    val customIconContentDescription = step.testTag
    val details = step.subSteps
    val title = step.title

    // startAngle only sets the target for the next animation, since each branch resets it to 0 or
    // 90 before animating; the Animatable keeps its own current value, so it is created once from
    // the initial 0.
    var startAngle by remember { mutableFloatStateOf(0f) }
    val rotation = remember { Animatable(startAngle) }

    // Rotates the chevron between 0 and 90 degrees depending on the expansion state
    LaunchedEffect(isExpanded) {
        when {
            isExpanded -> {
                startAngle = 0f
                rotation.animateTo(startAngle + 90f, animationSpec = tween(
                    durationMillis = 200,
                    easing = LinearEasing
                ), block = {
                    startAngle = value
                })
            }
            else -> {
                startAngle = 90f
                rotation.animateTo(startAngle - 90f, animationSpec = tween(
                    durationMillis = 200,
                    easing = LinearEasing
                ), block = {
                    startAngle = value
                })
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_vertical)))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = details.isNotEmpty()) {
                    when {
                        isExpanded.not() -> onUIEventExpand(step)
                        else -> onUIEventCollapse(step)
                    }
                }
                .padding(
                    horizontal = dimensionResource(R.dimen.spacing_horizontal),
                    vertical = dimensionResource(R.dimen.spacing_vertical)
                )
                .semantics(mergeDescendants = true) {
                    isTraversalGroup = true
                }
                .testTag(customIconContentDescription?.let { HtmlTextHelper.resolveString(LocalContext.current, it) } ?: ""),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Any other icon type, or none, draws nothing, so the title starts right after the
            // small spacer.
            when (val icon = customIcon) {
                is LottieAnimationData -> {
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(icon.rawRes))
                    // Plays frames from minFrame (0 when null) to maxFrame, looping forever when
                    // loop is set and otherwise once.
                    val progress by animateLottieCompositionAsState(
                        composition,
                        isPlaying = true,
                        iterations = if (icon.loop) LottieConstants.IterateForever else 1,
                        speed = icon.speed,
                        clipSpec = LottieClipSpec.Frame(icon.minFrame ?: 0, icon.maxFrame, true),
                        cancellationBehavior = LottieCancellationBehavior.OnIterationFinish
                    )
                    LottieAnimation(composition, progress, Modifier.size(24.dp))
                }

                is ImageData -> {
                    Icon(
                        painterResource(icon.imageResource),
                        stringResource(title),
                        modifier = Modifier.size(24.dp)
                    )
                }

                else -> {
                }
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.spacing_small)))
            // Weight 1 lets the title take all the remaining width, which pushes the status mark
            // to the row's end.
            Text(
                stringResource(title),
                Modifier.weight(1f)
            )
            // Crossfade fades between status marks when the state changes, for example from a
            // spinner to an error icon.
            Crossfade(targetState = iconState, label = "iconFade") { iconState ->
                when (iconState) {
                    ExpandableProcessStepData.Idle -> {
                        if (details.isNotEmpty()) {
                            // rotation.value is read here, so each animation frame recomposes the
                            // chevron at the new angle: 0 when collapsed, 90 when expanded.
                            Icon(
                                painterResource(R.drawable.ic_chevron),
                                contentDescription = null,
                                modifier = Modifier.rotate(rotation.value),
                                tint = colorResource(R.color.chevron_tint)
                            )
                        }
                    }

                    is ExpandableProcessStepData.InProgress -> {
                        // Indeterminate steps show an endless spinner; otherwise the progress flow
                        // is collected only inside this branch and drawn as a ring filled by that
                        // value.
                        when (iconState.indeterminate) {
                            true -> {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = ProgressColor,
                                    strokeWidth = 2.dp
                                )
                            }

                            else -> {
                                val progress by iconState.progressPercent.collectAsState()
                                CircularProgressIndicator(
                                    progress = { progress },
                                    modifier = Modifier.size(24.dp),
                                    color = ProgressColor,
                                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                                    strokeWidth = 2.dp
                                )
                            }
                        }
                    }

                    // This branch tests for equality with an Error built from its default
                    // arguments, not for the type, and must stay above the type check: an Error
                    // that is not equal to it falls through to the warning icon.
                    ExpandableProcessStepData.Error() -> {
                        Icon(
                            painterResource(R.drawable.ic_error),
                            contentDescription = null,
                            tint = ErrorColor
                        )
                    }

                    is ExpandableProcessStepData.Error -> {
                        Icon(
                            painterResource(R.drawable.ic_warning),
                            contentDescription = null,
                            tint = WarningColor
                        )
                    }

                    else -> {
                    }
                }
            }
        }
        // A local copy is needed because iconState is a delegated property, and Kotlin will not
        // smart-cast it to Error in the checks below.
        val currentIconState = iconState
        // The list is visible either when the step is expanded and has details, or when the state
        // is Error with items; for example, a collapsed step with two error items still shows
        // both.
        AnimatedVisibility(
            visible = (isExpanded && details.isNotEmpty()) || when (currentIconState) {
                is ExpandableProcessStepData.Error -> {
                    currentIconState.errorItems.isNotEmpty()
                }
                else -> {
                    false
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 64.dp,
                        end = dimensionResource(R.dimen.spacing_small),
                        bottom = dimensionResource(R.dimen.spacing_vertical)
                    ),
                verticalArrangement = Arrangement.Top
            ) {
                (when {
                    // Expanded steps show their sub-steps even while in Error, and a collapsed
                    // Error shows its errorItems in their place.
                    isExpanded -> details
                    else -> {
                        when (currentIconState) {
                            is ExpandableProcessStepData.Error -> {
                                currentIconState.errorItems
                            }
                            else -> {
                                emptyList()
                            }
                        }
                    }
                }).forEach { detailRowModel ->
                    Text(
                        "\u2022  ${HtmlTextHelper.resolve(LocalContext.current, detailRowModel)}",
                        color = DetailTextColor
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_vertical)))
    }
}

/**
 * Public entry point that stacks every step of the flow in one card and passes both callbacks
 * through to each row.
 */
@Composable
fun ExpandableProcessStepsCard(
    blocks: StateFlow<List<ExpandableProcessStepData>>,
    onUIEventExpand: (ExpandableProcessStepData) -> Unit,
    onUIEventCollapse: (ExpandableProcessStepData) -> Unit
) {
    // Collecting the flow here recomposes the whole list when a new list is emitted; changes
    // inside a step come through its own flows instead.
    val blocks = blocks.collectAsState()
    Card(
        modifier = Modifier.padding(dimensionResource(R.dimen.spacing_small)),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column {
            blocks.value.forEachIndexed { index, step ->
                key(step) {
                    ExpandableProcessStep(step, onUIEventExpand, onUIEventCollapse)
                    // A divider follows every step except the last, so three steps get two
                    // dividers, indented 56 dp from the start.
                    when (index) {
                        blocks.value.size - 1 -> {
                        }
                        else -> {
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 56.dp),
                                color = colorResource(R.color.divider)
                            )
                        }
                    }
                }
            }
        }
    }
}
