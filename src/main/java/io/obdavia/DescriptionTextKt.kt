/*
 * Shows body text in the subtitle colour and medium body style, resolving the text through the
 * context and turning its HTML spans into styled Compose text; alignment defaults to left.
 */
package io.obdavia

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign

/**
 * Body text under a title; the text may hold HTML markup.
 */
@Composable
fun DescriptionText(
    stringData: TextValue,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Left
) {
    val context = LocalContext.current
    // getSpanned is called on a Context, so one is read here from LocalContext.
    val formatted = context.getSpanned(stringData)

    Text(
        text = HtmlTextHelper.toAnnotatedString(formatted),
        modifier = modifier,
        color = colorResource(R.color.subtitle_text),
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyMedium
    )
}
