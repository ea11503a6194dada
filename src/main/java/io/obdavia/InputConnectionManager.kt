/*
 * Hands out input connections for one request and tracks each through a weak reference under a
 * lock. When the last tracked connection closes, it runs the callback. closeAll blocks any new
 * connection and finishes composing on those still alive.
 */
package io.obdavia

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.runtime.collection.mutableVectorOf
import java.lang.ref.WeakReference

internal class InputConnectionManager(
    private val request: InputConnectionRequest,
    private val onAllConnectionsClosed: () -> Unit
) {

    private val lock = Any()
    private var closed = false
    private val connectionRefs = mutableVectorOf<WeakReference<ComposingInputConnection>>()

    fun createInputConnection(outAttrs: EditorInfo): InputConnection? {
        synchronized(lock) {
            // After closeAll, no further connection is created and null is returned.
            if (closed) {
                return null
            }

            // On close, a connection finishes composing and drops its own reference; if none
            // remain, the all-closed callback runs.
            val connection =
                InputConnectionFactory.createInputConnection(
                    delegate = request.create(outAttrs),
                    onConnectionClosed = {
                        it.finishComposing()
                        val index = connectionRefs.indexOfFirst { ref -> ref.get() == it }
                        if (index >= 0) {
                            connectionRefs.removeAt(index)
                        }
                        if (connectionRefs.isEmpty()) {
                            onAllConnectionsClosed.invoke()
                        }
                    }
                )

            // Held weakly, so a dropped connection can be collected; closeAll skips references
            // already cleared.
            connectionRefs.add(WeakReference(connection))
            return connection
        }
    }

    val isOpen: Boolean
        get() = !closed

    fun closeAll() {
        synchronized(lock) {
            closed = true
            connectionRefs.forEach {
                it.get()?.finishComposing()
            }
            connectionRefs.clear()
        }
    }
}
