package io.obdavia

import androidx.annotation.ColorRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign

/** A centred line of text (HTML read as spans) in the colour given as a colour resource. */
@Composable
fun TextLine(
    text: TextValue,
    @ColorRes color: Int,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Text(
        text = context.getSpanned(text).toAnnotatedString(),
        modifier = modifier,
        color = colorResource(color),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
}
