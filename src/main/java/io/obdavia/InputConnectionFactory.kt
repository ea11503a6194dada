/*
 * Chooses the composing input connection for the running platform: API 34 and newer get the API 34
 * variant, older versions the legacy one, both wrapping the same delegate and close callback.
 */
package io.obdavia

import android.os.Build
import android.view.inputmethod.InputConnection

internal object InputConnectionFactory {

    fun createInputConnection(
        delegate: InputConnection,
        onConnectionClosed: (ComposingInputConnection) -> Unit
    ): ComposingInputConnection {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ApiLevel34ComposingInputConnection(delegate, onConnectionClosed)
        } else {
            LegacyComposingInputConnection(delegate, onConnectionClosed)
        }
    }
}
