/*
 * Holds one stored composable that draws the 16px info drawable untinted, with a localized content
 * description.
 */
package io.obdavia

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

internal object ComposeLambdas {
    /**
     * Created once with the object, so every use shares this lambda instance.
     */
    internal val composableLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.n_info_16px),
            contentDescription = stringResource(R.string.setup_screen_button_explanation_button),
            tint = Color.Unspecified,
        )
    }
}
