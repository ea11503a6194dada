/*
 * Draws a filled button whose container colour comes from a colour resource. Inside it sits a 20
 * dp icon, an 8 dp gap and the label, in that order. The caller passes the tap handler straight
 * through to the Material button.
 */
package io.obdavia

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** A button in the colour [color] with an icon and a text. */
@Composable
fun ButtonComposable(
    @DrawableRes image: Int,
    @ColorRes color: Int,
    text: TextResource,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Only the container colour is overridden, so the content and disabled colours stay the theme
    // defaults from ButtonDefaults.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = colorResource(color)),
    ) {
        // The icon has no content description, so screen readers announce the button by its text
        // alone.
        Icon(painterResource(image), contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        // The label is resolved through getPlainString with the current composition's context.
        Text(LocalContext.current.getPlainString(text))
    }
}
