/*
 * Exposes, as Compose state, whether Android touch exploration is on, so callers recompose when it
 * changes. The system AccessibilityManager is fetched once, its current value seeds the state, and
 * a listener registered while this composable stays in the composition updates that state, being
 * removed on dispose so it never writes to abandoned state.
 */
package io.obdavia

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberIsTalkBackEnabled(): Boolean {
    val context = LocalContext.current
    val accessibilityManager = remember {
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    var isTalkBackEnabled by remember { mutableStateOf(accessibilityManager.isTouchExplorationEnabled) }

    DisposableEffect(accessibilityManager) {
        val listener = AccessibilityManager.TouchExplorationStateChangeListener { enabled ->
            isTalkBackEnabled = enabled
        }

        accessibilityManager.addTouchExplorationStateChangeListener(listener)

        onDispose {
            accessibilityManager.removeTouchExplorationStateChangeListener(listener)
        }
    }

    return isTalkBackEnabled
}
