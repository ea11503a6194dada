package io.obdavia

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * The setup screens' button with a text; loading shows progress in place of the text.
 */
@Composable
fun SetupButton(
    text: TextResource,
    enabled: Boolean = true,
    loading: Boolean = false,
    style: ButtonStyle = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier,
    testTag: String? = null,
    onClick: () -> Unit
) {
    SetupButtonColoredText(
        text = text,
        enabled = enabled,
        loading = loading,
        style = style,
        modifier = if (testTag != null) modifier.testTag(testTag) else modifier,
        onClick = onClick
    )
}

/**
 * The setup screens' button with a text resource.
 */
@Composable
fun SetupButton(
    textRes: Int,
    enabled: Boolean = true,
    loading: Boolean = false,
    style: ButtonStyle = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    SetupButtonColoredRes(textRes, enabled, loading, style, modifier, onClick)
}
