package io.obdavia

import androidx.compose.runtime.Composable
import io.obdavia.ui.view.Buttons

/**
 * The bottom button of a screen that has only a primary action: the text, whether it can be
 * tapped, and what a tap does, laid out by [Buttons] as a row.
 */
@Composable
fun ButtonsRow(
    primaryButtonText: TextResource,
    isPrimaryButtonEnabled: Boolean = true,
    onPrimaryButtonClick: () -> Unit,
) {
    Buttons(
        ButtonsData(
            primary = ButtonState(
                text = primaryButtonText,
                enabled = isPrimaryButtonEnabled,
                onClick = onPrimaryButtonClick,
            ),
            orientation = ButtonsOrientation.HORIZONTAL,
        ),
    )
}
