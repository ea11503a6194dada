package io.obdavia.secure_pairing

/**
 * Callback that does nothing.
 */
object NegativeErrorNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
