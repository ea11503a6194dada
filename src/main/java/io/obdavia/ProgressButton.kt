/*
 * Renders a full-width Material 3 button that shows its label, a spinner or a check mark depending
 * on the status passed in. A remembered ProgressState2 holds which of the three to draw. A
 * LaunchedEffect keyed on status writes that state, and ProgressButtonContent reads it inside the
 * button's row. Colours depend on inverted, which defaults to enabled. A ripple configuration is
 * provided around the button, and clicks reach onClick through ProgressClickDelegate only when
 * isClickable is true.
 */
package io.obdavia

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import kotlinx.coroutines.delay

@Composable
fun ProgressButton(
    textRes: Int,
    onClick: () -> Unit,
    onFinished: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    inverted: Boolean = enabled,
    status: ProgressStatus = ProgressStatus.IdleStep,
    isClickable: Boolean = true
) {
    // Remembered across recompositions and starts at Default, so the drawn state holds until the
    // effect below changes it.
    val progressState = remember { mutableStateOf(ProgressState2.Default) }

    // When inverted is true, the container uses the primary colour and the content, success and
    // progress colours are black; otherwise theme and resource colours apply.
    val containerColor = if (inverted) colorResource(R.color.primary) else colorResource(DimenRes.buttonContainer)
    val contentColor = if (inverted) Color.Black else MaterialTheme.colorScheme.inverseSurface
    val disabledContainerColor = colorResource(DimenRes.buttonContainer)
    val successColor = if (inverted) Color.Black else colorResource(DimenRes.buttonSuccessTint)
    val disabledContentColor = colorResource(DimenRes.buttonDisabledContent)
    val progressColor = if (inverted) Color.Black else colorResource(DimenRes.buttonProgress)
    val rippleColor = if (inverted) colorResource(DimenRes.buttonRipple) else colorResource(DimenRes.buttonProgress)
    val interactionSource = remember { MutableInteractionSource() }

    // Restarts only when status changes. A new status cancels the running effect, so a change
    // during the one-second success pause stops that onFinished call.
    LaunchedEffect(status) {
        when (status) {
            ProgressStatus.ProgressStep -> {
                progressState.value = ProgressState2.Progress
            }
            ProgressStatus.DoneStep -> {
                progressState.value = ProgressState2.Success
                // Keeps the check mark visible for 1000 ms before onFinished runs.
                delay(1000)
                onFinished?.invoke()
            }
            ProgressStatus.ErrorStep -> {
                // On error the label returns at once and onFinished runs with no pause.
                progressState.value = ProgressState2.Default
                onFinished?.invoke()
            }
            else -> {
                // Any other status just shows the plain button
                progressState.value = ProgressState2.Default
            }
        }
    }

    // RippleAlpha takes dragged, focused, hovered and pressed alphas in that order: 0.3 for the
    // first three and 0.9 for pressed.
    val rippleTheme = LocalRippleConfiguration provides RippleConfiguration(
            rippleColor,
            RippleAlpha(0.3f, 0.3f, 0.3f, 0.9f)
        )

    CompositionLocalProvider(rippleTheme) {
        // With isClickable false the button keeps its enabled look and ripple, but a click does
        // nothing.
        Button(
            onClick = if (isClickable) ProgressClickDelegate(onClick) else ({}),
            modifier = modifier
                .fillMaxWidth()
                .padding(dimensionResource(DimenIds.buttonPadding)),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = disabledContainerColor,
                disabledContentColor = disabledContentColor
            ),
            interactionSource = interactionSource
        ) {
            // Passes the Button's RowScope to the renderer, which reads progressState, so each
            // state write recomposes the content.
            ProgressButtonContent(textRes, progressColor, successColor, progressState).drawContent(this)
        }
    }
}
