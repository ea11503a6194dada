/*
 * Turns a right-click position into an open menu by writing Status.Open to the shared
 * ContextMenuState.
 */
package io.obdavia

import androidx.compose.ui.geometry.Offset

class ContextMenuPressHandler(val state: ContextMenuState) : (Offset) -> Unit
{
    fun sendPress(position: Offset) {
        state.status = ContextMenuState.Status.Open(position)
    }

    override fun invoke(position: Offset) {
        return sendPress(position)
    }
}
