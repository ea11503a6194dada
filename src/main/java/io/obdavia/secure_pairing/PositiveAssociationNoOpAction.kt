package io.obdavia.secure_pairing

/**
 * Callback that does nothing.
 */
object PositiveAssociationNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
