package io.obdavia

import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours of a RoundedCheckbox: its fill and ring when checked, its ring when not, and the check mark. */
data class RoundedCheckboxColors(
    val checkedBackgroundColor: Color,
    val checkedBorderColor: Color,
    val uncheckedBorderColor: Color,
    val checkmarkColor: Color,
)

/** The theme's checkbox colours: a primary fill and ring when checked, an outline ring when not. */
@Composable
fun roundedCheckboxColors(): RoundedCheckboxColors = RoundedCheckboxColors(
    checkedBackgroundColor = MaterialTheme.colorScheme.primary,
    checkedBorderColor = MaterialTheme.colorScheme.primary,
    uncheckedBorderColor = MaterialTheme.colorScheme.outline,
    checkmarkColor = MaterialTheme.colorScheme.onPrimary,
)

/** The colours of an option card: the theme's surface with its text colour. */
@Composable
fun optionCardColors(): CardColors = CardDefaults.cardColors(
    containerColor = MaterialTheme.colorScheme.surface,
    contentColor = MaterialTheme.colorScheme.onSurface,
)
