package io.obdavia.secure_pairing

/**
 * Callback that does nothing.
 */
object PositiveErrorNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
