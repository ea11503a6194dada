/*
 * A coroutine scope that is also a send channel and exposes another channel.
 */
package io.obdavia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

internal interface ChannelHolder<E> : CoroutineScope, SendChannel<E> {
    val channel: SendChannel<E>
}
