/*
 * Draws a setup screen's headline: the TextValue is resolved to a plain string with the current
 * context and shown in the primary text color and the small headline style.
 */
package io.obdavia

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource

/** The headline of a setup screen. */
@Composable
fun HeadlineText(
    stringData: TextValue,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Text(
        text = context.getPlainString(stringData),
        modifier = modifier,
        color = colorResource(R.color.text_primary),
        style = MaterialTheme.typography.headlineSmall
    )
}
