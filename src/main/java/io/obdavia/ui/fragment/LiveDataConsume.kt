package io.obdavia.ui.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/**
 * Hands each value this LiveData emits while [owner] is active to [onEvent] once; null values
 * and the value already held when observing starts (an event consumed before) are skipped.
 */
fun <T> LiveData<T>.consume(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    var skipHeld = value != null
    observe(owner) { event ->
        if (skipHeld) {
            skipHeld = false
            return@observe
        }
        if (event != null) {
            onEvent(event)
        }
    }
}
