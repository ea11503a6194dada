/*
 * Gives each outbound Netty operation declared here a default that passes it, with the same
 * arguments and promise, to the next outbound handler through the context. An implementing handler
 * overrides only the operations it intercepts and inherits pass-through behaviour for the rest, so
 * outbound events keep moving down the pipeline.
 */
package io.obdavia;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandler;
import io.netty.channel.ChannelPromise;

import java.net.SocketAddress;

public interface ForwardingOutboundHandler extends ChannelOutboundHandler {
  @Override
  default void bind(ChannelHandlerContext context, SocketAddress localAddress,
      ChannelPromise promise) {
    context.bind(localAddress, promise);
  }

  @Override
  default void close(ChannelHandlerContext context, ChannelPromise promise) {
    context.close(promise);
  }

  @Override
  default void connect(ChannelHandlerContext context, SocketAddress remoteAddress,
      SocketAddress localAddress, ChannelPromise promise) {
    context.connect(remoteAddress, localAddress, promise);
  }

  @Override
  default void deregister(ChannelHandlerContext context, ChannelPromise promise) {
    context.deregister(promise);
  }

  @Override
  default void disconnect(ChannelHandlerContext context, ChannelPromise promise) {
    context.disconnect(promise);
  }

  @Override
  default void flush(ChannelHandlerContext context) {
    context.flush();
  }

  @Override
  default void read(ChannelHandlerContext context) {
    context.read();
  }

  /**
   * Passing the caller's promise on lets the original writer learn when the message is written or
   * fails.
   */
  @Override
  default void write(ChannelHandlerContext context, Object message, ChannelPromise promise) {
    context.write(message, promise);
  }

}
