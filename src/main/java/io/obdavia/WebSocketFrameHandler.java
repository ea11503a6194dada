/*
 * Netty duplex handler that unwraps incoming binary WebSocket frames into raw bytes for the next
 * handler and wraps outgoing ByteBufs in binary frames. Text frames close the channel with a
 * message, close frames close it, pings are answered with pongs, and other frames are dropped. It
 * keeps no per-channel state, so one instance can be shared across pipelines.
 */
package io.obdavia;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.ContinuationWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

@ChannelHandler.Sharable
public class WebSocketFrameHandler extends ChannelDuplexHandler {

    @Override
    public void channelRead(final ChannelHandlerContext ctx, final Object msg) {
        if (msg instanceof WebSocketFrame) {
            final WebSocketFrame frame = (WebSocketFrame) msg;
            if (msg instanceof BinaryWebSocketFrame || msg instanceof ContinuationWebSocketFrame) {
                // The frame's content is passed on unreleased, so the next handler takes over the
                // buffer's reference.
                ctx.fireChannelRead(frame.content());
            } else if (msg instanceof TextWebSocketFrame) {
                frame.release();
                MqttChannelUtils.closeWithMessage(ctx.channel(), "Must not receive text websocket frames");
            } else if (msg instanceof CloseWebSocketFrame) {
                frame.release();
                ctx.close();
            } else if (msg instanceof PingWebSocketFrame) {
                // The ping's content is reused as the pong's payload, so the frame is not released
                // here and the write takes over the buffer.
                ctx.channel().writeAndFlush(new PongWebSocketFrame(frame.content()));
            } else {
                // The remaining frame types, such as pongs, are released and not passed on.
                frame.release();
            }
        } else {
            // Anything that is not a WebSocket frame passes through unchanged.
            ctx.fireChannelRead(msg);
        }
    }

    @Override
    public boolean isSharable() {
        return true;
    }

    @Override
    public void write(final ChannelHandlerContext ctx, final Object msg, final ChannelPromise promise) {
        if (msg instanceof ByteBuf) {
            // Only ByteBufs are wrapped; every other message is written unchanged.
            ctx.write(new BinaryWebSocketFrame((ByteBuf) msg), promise);
        } else {
            ctx.write(msg, promise);
        }
    }
}
