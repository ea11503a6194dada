package io.obdavia

/**
 * Implementers are both a scope and a send channel, and they also expose the underlying channel.
 */
internal interface ChannelHolder<E> : CoroutineScope, SendChannel<E> {
    val channel: SendChannel<E>
}
