/*
 * Draws a text button whose label comes from a TextResource resolved through the current context.
 * It is coloured by LinkButtonDefaults unless the caller passes other colours.
 */
package io.obdavia

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource

/**
 * A text-only button shown as a link.
 */
@Composable
fun LinkButton(
    text: TextResource,
    modifier: Modifier = Modifier,
    colors: ButtonColors = LinkButtonDefaults.colors(),
    onClick: () -> Unit
) {
    TextButton(onClick = onClick, modifier = modifier, colors = colors) {
        // The label is resolved through the composition's context, so the text resource becomes a
        // plain string here.
        Text(text = LocalContext.current.getPlainString(text))
    }
}

/** The colours of [LinkButton]: the link colour on no background. */
object LinkButtonDefaults {
    /**
     * Composable because colorResource reads the colour within the current composition.
     */
    @Composable
    fun colors(): ButtonColors = ButtonDefaults.textButtonColors(contentColor = colorResource(R.color.nuki_yellow))
}
