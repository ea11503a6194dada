package io.obdavia

/**
 * Interface to notify when an action is received
 */
interface ActionListener {
    /**
     * Delivers the action as a plain Int code.
     */
    fun onAction(action: Int)
}
