/*
 * Stacks a full-width primary button and, when a secondary text is given, a centred note 8 dp
 * below it. The caller's modifier goes to the column, not to the button.
 */
package io.obdavia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The main button at the bottom of a screen, with an optional note under it. */
@Composable
fun BottomActionButton(
    text: TextResource,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    secondaryText: TextResource? = null,
    onClick: () -> Unit,
) {
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        PrimaryButton(text = text, modifier = Modifier.fillMaxWidth(), enabled = enabled, onClick = onClick)
        // Without secondaryText neither the spacer nor the note is drawn, so the block is only as
        // tall as the button.
        secondaryText?.let {
            Spacer(Modifier.height(8.dp))
            NoteText(it, textAlign = TextAlign.Center)
        }
    }
}
