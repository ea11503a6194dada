package io.obdavia

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        // Runs the block undispatched in a scope bound to the caller's continuation
        val coroutine = V11(continuation.context, continuation)
        // This value is what suspendCoroutineUninterceptedOrReturn returns: the block's result, or
        // the suspended marker.
        c44.c(coroutine, coroutine, block)
    }
