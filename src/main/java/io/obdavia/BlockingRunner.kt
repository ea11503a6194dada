package io.obdavia

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

/**
 * Runs block and blocks the calling thread until it finishes, returning its result; throws
 * InterruptedException if the wait is interrupted.
 */
@Throws(InterruptedException::class)
fun <T> runBlocking(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T {
    val currentThread = Thread.currentThread()
    val contextInterceptor = context[TX.c0]
    val privateEventLoop: IO0
    val newContext: CoroutineContext
    if (contextInterceptor == null) {
        // create or use private event loop if no dispatcher is specified
        privateEventLoop = GV3.a.b()
        newContext = tY.e(MainCoroutineScope, context + privateEventLoop)
    } else {
        // use the context's interceptor if it is an event loop that should be used, else take the thread-local one
        privateEventLoop = (contextInterceptor as? IO0)?.takeIf { it.w0() } ?: GV3.a.a()
        newContext = tY.e(MainCoroutineScope, context)
    }
    val coroutine = Su(newContext, currentThread, privateEventLoop)
    coroutine.g1(GY.DEFAULT, coroutine, block)
    // Unchecked cast; T is the block's declared result type.
    return coroutine.h1() as T
}
