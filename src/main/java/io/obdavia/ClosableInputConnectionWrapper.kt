/*
 * Closes its delegate by calling closeConnection on it. It forwards code-point deletion and
 * handler lookup to whatever getDelegate returns.
 */
package io.obdavia

import android.os.Handler
import android.view.inputmethod.InputConnection

open class ClosableInputConnectionWrapper(
    delegate: InputConnection,
    onConnectionClosed: (ComposingInputConnection) -> Unit
) : BaseComposingInputConnection(delegate, onConnectionClosed) {

    final override fun closeDelegate(delegate: InputConnection) {
        delegate.closeConnection()
    }

    /**
     * Reports false when getDelegate yields null, rather than throwing.
     */
    final override fun deleteSurroundingTextInCodePoints(
        beforeLength: Int,
        afterLength: Int
    ): Boolean = getDelegate()?.deleteSurroundingTextInCodePoints(beforeLength, afterLength)
        ?: false

    /**
     * Null whenever getDelegate yields null.
     */
    final override fun getHandler(): Handler? = getDelegate()?.getHandler()
}
