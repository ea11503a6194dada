package io.obdavia

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

/** The colour of the lines between the sections of an instruction screen. */
val dividerColor: Color
    @Composable get() = colorResource(R.color.divider)

/** One step of an instruction list: its number, then its text. */
@Composable
fun NumberedInstruction(number: Int, text: TextResource) {
    val context = LocalContext.current
    Row(Modifier.fillMaxWidth()) {
        Text("$number.", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(dimensionResource(DimenIds.itemSpacing)))
        Text(context.getPlainString(text), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A hint below an instruction list, in a smaller, quieter text. */
@Composable
fun HintText(text: TextResource, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    Text(
        text = context.getPlainString(text),
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}
