package io.obdavia

import android.view.KeyEvent

/**
 * Interface for handling key events
 */
interface KeyEventHandler {
    /**
     * Handles the given key event and returns a [KeyResult] indicating how the event was dispatched.
     *
     * @param event The key event to dispatch.
     * @return A [KeyResult] indicating how the event was dispatched.
     */
    fun dispatchKey(event: KeyEvent): KeyResult
}
