/*
 * A Netty DefaultChannelPromise tied to a channel that also carries a context value of type C,
 * fixed at construction and returned by getContext to any code holding the future.
 */
package io.obdavia;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPromise;
import io.netty.channel.DefaultChannelPromise;

public class ContextChannelPromise<C> extends DefaultChannelPromise implements ChannelPromise, ContextChannelFuture {

    public final C context;

    public ContextChannelPromise(Channel channel, C context) {
        super(channel);
        this.context = context;
    }

    @Override
    public C getContext() {
        return this.context;
    }
}
