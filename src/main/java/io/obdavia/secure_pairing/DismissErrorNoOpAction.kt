package io.obdavia.secure_pairing

/**
 * Callback that does nothing.
 */
object DismissErrorNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
