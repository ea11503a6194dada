package io.obdavia.secure_pairing

/**
 * Callback that does nothing.
 */
object AppWillPauseNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
