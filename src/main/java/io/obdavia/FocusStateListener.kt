package io.obdavia

/**
 * Receives the current focus state.
 */
internal interface FocusStateListener : NodeHolder {

    /**
     * Called with the current focus state each time that state changes.
     */
    fun onFocusStateChanged(focusState: FocusStateHolder)
}
