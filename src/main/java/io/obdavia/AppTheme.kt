/*
 * Wraps Compose content in a Material 3 light scheme built from the app's colour resources. The
 * AppTheme object adds toolbar and message colours and a message text style. Both of its
 * properties are composable getters, so they read resources on each access and can only be used
 * inside composition.
 */
package io.obdavia

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** The app's Material theme around [content], with the app's primary, accent and error colours. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = colorResource(R.color.primary),
            secondary = colorResource(R.color.accent),
            error = colorResource(R.color.error),
        ),
        content = content,
    )
}

/** The app's colours and text styles, read inside [AppTheme]. */
object AppTheme {

    class Colors(
        val toolbarTitleColor: Color,
        val toolbarBackgroundColor: Color,
        val messageColor: Color,
    )

    class Typography(val messageStyle: TextStyle)

    val colors: Colors
        /**
         * Builds a new Colors instance on each read rather than keeping one.
         */
        @Composable get() = Colors(
            toolbarTitleColor = colorResource(R.color.text_primary),
            toolbarBackgroundColor = colorResource(R.color.white),
            messageColor = colorResource(R.color.text_secondary),
        )

    val typography: Typography
        /**
         * Starts from the active theme's bodyLarge and changes only the size to 16sp, so other
         * attributes follow whichever MaterialTheme is in effect.
         */
        @Composable get() = Typography(
            messageStyle = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
        )
}
