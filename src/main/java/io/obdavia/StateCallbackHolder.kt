package io.obdavia

/**
 * @param block callback invoked with a [CallbackScope] receiver.
 */
class StateCallbackHolder(val block: CallbackScope.() -> Unit)
