/*
 * Clears a view's render effect by setting it to null.
 */
package io.obdavia

import android.view.View

internal object RenderEffectReset {
    fun clearRenderEffect(view: View, target: CommandBase) {
        view.setRenderEffect(null)
    }
}
