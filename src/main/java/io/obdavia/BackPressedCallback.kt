package io.obdavia

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Callback for system back presses and predictive back gestures.
 */
abstract class BackPressedCallback(enabled: Boolean) {
    /**
     * Whether this callback is enabled.
     */
    var isEnabled: Boolean = enabled
        /**
         * Sets whether this callback is enabled and notifies the enabled-changed callback.
         *
         * @param value whether this callback is enabled.
         */
        set(value) {
            // The field is set before the notification, so the callback reads the new value. It
            // fires even when the value did not change.
            field = value
            enabledChangedCallback?.invoke()
        }
    /**
     * Copy-on-write lets a cancellable remove itself while cancelAll is iterating. The loop sees a
     * snapshot and never throws ConcurrentModificationException.
     */
    private val cancellables = CopyOnWriteArrayList<Cancellable>()

    private var enabledChangedCallback: (() -> Unit)? = null

    /**
     * Handles a back press.
     */
    abstract fun handleOnBackPressed()

    /**
     * Handles progress of a predictive back gesture.
     */
    open fun handleOnBackProgressed(backEvent: BackEvent) {}

    /**
     * Handles cancellation of a predictive back gesture.
     */
    open fun handleOnBackCancelled() {}

    /**
     * Handles the start of a predictive back gesture.
     */
    open fun handleOnBackStarted(backEvent: BackEvent) {}

    /**
     * Cancels all [Cancellable]s added to this callback.
     */
    fun cancelAll() {
        // Entries stay in the list after cancel(). Removing them is left to removeCancellable.
        for (cancellable in cancellables) {
            cancellable.cancel()
        }
    }

    /**
     * Adds a [Cancellable] to this callback.
     */
    fun addCancellable(cancellable: Cancellable) {
        cancellables.add(cancellable)
    }

    /**
     * Remove a [Cancellable] that had been previously added via [addCancellable].
     */
    fun removeCancellable(cancellable: Cancellable) {
        cancellables.remove(cancellable)
    }

    /**
     * Sets the callback that is invoked when [isEnabled] changes.
     */
    fun setEnabledChangedCallback(enabledChangedCallback: (() -> Unit)?) {
        // Only one callback is held. Setting a new one replaces the old one, and null removes it.
        this.enabledChangedCallback = enabledChangedCallback
    }

    /**
     * Returns the callback that is invoked when [isEnabled] changes.
     */
    fun getEnabledChangedCallback(): (() -> Unit)? {
        return enabledChangedCallback
    }
}
