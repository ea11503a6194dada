package io.obdavia

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * The body text of a screen, under its title; the text may hold HTML markup. Without a colour it
 * takes the surrounding content colour.
 */
@Composable
fun BodyText(
    text: TextValue,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified
) {
    val context = LocalContext.current
    val formatted = context.getSpanned(text)

    Text(
        text = HtmlTextHelper.toAnnotatedString(formatted),
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.bodyLarge
    )
}
