/*
 * Lays out a centred, padded column from a SmartLockGeminiGoRmaPaywallError: an image when topIcon
 * is one of the two image types, then the title, the subtitle and a button. Every text is resolved
 * through the context's getPlainString. The button's click builds the error's intent with the
 * current context and starts that activity.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The device sheet's composed notice: its top icon (when it is an image), title, subtitle and a
 * button that starts the activity the error's intent names.
 */
@Composable
fun ErrorContent(error: SmartLockGeminiGoRmaPaywallError) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Any other topIcon, null included, draws nothing. The images carry no content
        // description.
        when (val icon = error.topIcon) {
            is ImageComponent -> Image(painterResource(icon.imageRes), contentDescription = null)
            is ImageData -> Image(painterResource(icon.imageResource), contentDescription = null)
            else -> {}
        }
        Text(text = context.getPlainString(error.title))
        Text(text = context.getPlainString(error.subTitle))
        // The intent is built when the button is clicked, not during composition.
        Button(onClick = { context.startActivity(error.intent(context)) }) {
            Text(text = context.getPlainString(error.buttonText))
        }
    }
}
