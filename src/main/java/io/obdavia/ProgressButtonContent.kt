/*
 * Draws the inside of a progress button from a shared MutableState of ProgressState2: the label
 * text for Default, a 32 dp spinner for Progress, and a 32 dp check icon for Success.
 * ProgressButton owns the state and its effect writes it. This class only reads the state while
 * composing, so each write recomposes drawContent. The text size comes from a dimension resource
 * converted to sp through the current density.
 */
package io.obdavia

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class ProgressButtonContent(
    private val textRes: Int,
    private val progressColor: Color,
    private val successColor: Color,
    private val state: MutableState<ProgressState2>
) {
    @Composable
    fun drawContent(scope: RowScope) {
        when (state.value) {
            ProgressState2.Default -> {
                // The size is read as dp and converted with LocalDensity, so it scales with both
                // screen density and the user's font scale.
                Text(
                    text = stringResource(textRes),
                    fontSize = with(LocalDensity.current) { dimensionResource(DimenIds.buttonTextSize).toSp() }
                )
            }
            ProgressState2.Progress -> {
                // The spinner is indeterminate and draws a 3 dp stroke in the caller's progress
                // colour.
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = progressColor,
                    strokeWidth = 3.dp
                )
            }
            ProgressState2.Success -> {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "Success",
                    modifier = Modifier.size(32.dp),
                    tint = successColor
                )
            }
        }
    }
}
