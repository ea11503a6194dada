package io.obdavia

import kotlin.coroutines.Continuation

// Forwards to [SuspendBridgeImpl.awaitResult].
suspend fun awaitResult(target: BridgeTarget, argument: BridgeArgument): Unit =
    SuspendBridgeImpl.awaitResult(target, argument)

// Forwarding form that carries the default-argument mask and marker.
fun invokeWithDefaults(target: BridgeTarget, argument: BridgeArgument?, continuation: Continuation<*>, mask: Int, marker: Any?): Any? =
    SuspendBridgeImpl.invokeWithDefaults(target, argument, continuation, mask, marker)
