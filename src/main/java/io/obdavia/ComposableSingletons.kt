/*
 * Holds one shared composable lambda that runs in an AnimatedVisibilityScope and calls
 * BackgroundImage with ResourceIds3.remoteAccessIcon.
 */
package io.obdavia

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

public object ComposableSingletons {
    public val lambda1: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        BackgroundImage(ResourceIds3.remoteAccessIcon)
    }
}
