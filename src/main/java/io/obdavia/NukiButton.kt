/*
 * Draws a full-width Material 3 button whose four colours come from colour resources named by the
 * style, with an optional centred hint line below it.
 */
package io.obdavia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign

/**
 * A button in the colours of the given style, with its hint (if any) shown below it.
 */
@Composable
fun NukiButton(
    text: TextResource,
    enabled: Boolean = true,
    hint: TextResource? = null,
    style: ButtonStyle = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The context turns each TextResource into a plain string through getPlainString, for the
    // label and the hint alike.
    val context = LocalContext.current
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // Material 3 uses the disabled pair of colours when enabled is false, so the style's
        // disabled colours show then instead of its default ones.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(style.defaultContainerColor),
                contentColor = colorResource(style.defaultContentColor),
                disabledContainerColor = colorResource(style.disabledContainerColor),
                disabledContentColor = colorResource(style.disabledContentColor)
            )
        ) {
            Text(text = context.getPlainString(text))
        }
        // With a null hint the column holds only the button; a given hint is drawn centred in the
        // note_text colour.
        hint?.let {
            Text(text = context.getPlainString(it), color = colorResource(R.color.note_text), textAlign = TextAlign.Center)
        }
    }
}
