/*
 * Declares a handle that accepts composable content and can be deactivated.
 */
package io.obdavia

import androidx.compose.runtime.Composable

interface CompositionHandle : BaseHandle {
    fun setContent(content: @Composable () -> Unit)
    fun deactivate()
}
