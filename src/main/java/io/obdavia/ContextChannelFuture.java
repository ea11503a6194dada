/*
 * A Netty ChannelFuture that also carries a context value of type C.
 */
package io.obdavia;

import io.netty.channel.ChannelFuture;

public interface ContextChannelFuture<C> extends ChannelFuture {
    C getContext();
}
