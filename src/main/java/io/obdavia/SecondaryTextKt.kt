package io.obdavia

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource

/**
 * Smaller supporting text under a list entry or card title; no text draws nothing.
 */
@Composable
fun SecondaryText(
    stringData: TextValue?,
    modifier: Modifier = Modifier,
) {
    if (stringData == null) return
    val context = LocalContext.current
    Text(
        text = context.getPlainString(stringData),
        modifier = modifier,
        color = colorResource(R.color.subtitle_text),
        style = MaterialTheme.typography.bodySmall
    )
}
