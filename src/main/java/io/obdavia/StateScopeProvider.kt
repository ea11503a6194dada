package io.obdavia

import androidx.compose.ui.Modifier

/**
 * Adds a scope property to Modifier.Element.
 */
interface StateScopeProvider : Modifier.Element {
    val scope: kr3
}
