/*
 * Draws the keypad's smart home mode instructions as one vertical column, centered horizontally
 * and scrollable, so content taller than the screen scrolls instead of being cut off. Every text,
 * including the image's caption and quote, goes through HtmlTextHelper.resolve with the current
 * Context. Spacers of 4 to 24 dp separate the blocks, and the numbered steps come last.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.obdavia.ui.view.Buttons

/**
 * The keypad's smart home (NFC) mode instructions: title, description and the top actions, the
 * illustration on its plate with caption and quote, then the numbered steps.
 */
@Composable
fun KeypadNfcSmartHomeModeInstructions(instructionsState: InstructionsState) {
    // The current Context, read once so that every text can be resolved through HtmlTextHelper.
    val context = LocalContext.current
    val image = instructionsState.image
    // Modifier order matters here: the padding comes after verticalScroll, so it sits inside the
    // scrolled content and scrolls with it.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = HtmlTextHelper.resolve(context, instructionsState.title),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = HtmlTextHelper.resolve(context, instructionsState.description),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(16.dp))
        // The top actions come from the state and are placed between the description and the
        // illustration.
        Buttons(instructionsState.topActionsState)
        Spacer(Modifier.height(24.dp))
        // clip comes before background, so the plate color is drawn with rounded corners. The
        // padding comes after it, so the color also fills the 16 dp margin around the image.
        Box(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(image.plateBackgroundColor)
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The image and its content description are both resource ids taken from the state's
            // image block.
            Image(
                painter = painterResource(image.image),
                contentDescription = stringResource(image.imageDescription),
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = HtmlTextHelper.resolve(context, image.caption),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(4.dp))
        // The quote uses the same small style as the caption but in italics, so the two can be
        // told apart.
        Text(
            text = HtmlTextHelper.resolve(context, image.quote),
            textAlign = TextAlign.Center,
            fontStyle = FontStyle.Italic,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(24.dp))
        // Steps are numbered from 1, so the step at index 0 shows as "1. …". An empty list draws
        // no steps, only the 24 dp spacer above.
        instructionsState.bottomInstructions.forEachIndexed { index, step ->
            Text(
                text = "${index + 1}. ${HtmlTextHelper.resolve(context, step)}",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
