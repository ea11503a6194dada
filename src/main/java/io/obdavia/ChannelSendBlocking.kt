/*
 * Sends an element to a channel from blocking code: a non-blocking trySend first, then a
 * thread-blocking suspend send if that fails.
 */
package io.obdavia

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

@OptIn(InternalCoroutinesApi::class)
@Throws(InterruptedException::class)
fun <E> SendChannel<E>.trySendBlocking(element: E): ChannelResult<Unit> {
    val result = trySend(element)
    return if (result.isFailure) {
        runBlocking {
            try {
                send(element)
                ChannelResult.success(Unit)
            } catch (t: Throwable) {
                // Any Throwable from send is returned as a closed result instead of being thrown.
                ChannelResult.closed(t)
            }
        }
    } else {
        ChannelResult.success(Unit)
    }
}
