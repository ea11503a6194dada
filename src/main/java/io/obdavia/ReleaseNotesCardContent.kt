/*
 * Lays out a release notes card as a centred, padded column: the image, the title and the notes,
 * separated by 8 dp spacers. Text values are turned into strings through the composition's
 * context. The notes' format picks which composable renders them.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The content of the release notes card: the picture, the title and the notes; HTML notes keep
 * their markup, Markdown notes are shown as their text.
 */
@Composable
fun ReleaseNotesCardContent(releaseNotes: ReleaseNotes) {
    val context = LocalContext.current
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(releaseNotes.image.imageRes),
            contentDescription = releaseNotes.image.contentDescription?.let { context.getPlainString(it) },
        )
        Spacer(Modifier.height(8.dp))
        TitleText(releaseNotes.title)
        Spacer(Modifier.height(8.dp))
        when (releaseNotes.format) {
            // HtmlText takes a string, so the notes are resolved to one first; no click handler is
            // attached to the rendered text.
            ContentFormat.HTML -> HtmlText(
                html = context.getPlainString(releaseNotes.notes),
                textSize = 14f,
                color = R.color.text_secondary,
                onClick = null,
            )
            ContentFormat.MARKDOWN -> BodyText(releaseNotes.notes)
        }
    }
}
