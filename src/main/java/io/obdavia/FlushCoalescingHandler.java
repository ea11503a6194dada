/*
 * Netty duplex handler that encodes typed outbound messages and holds back flushes while an
 * inbound read batch is in progress. channelRead sets readPending, and a flush arriving during the
 * batch only records flushPending. channelReadComplete clears the read flag and issues one flush
 * for all the deferred requests. Writes that are not TypedMessage pass through unchanged; typed
 * ones go through an encoder chosen by type code, which writes into a buffer this instance owns.
 */
package io.obdavia;

import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

// Flushes requested while a read is in progress are deferred until the read completes.
public class FlushCoalescingHandler extends ChannelDuplexHandler {
    public boolean readPending = false;
    public boolean flushPending = false;

    public final MessageBuffer encodeBuffer;
    public final PacketHandlerBase messageEncoderFactory;

    public FlushCoalescingHandler(PacketHandlerBase messageEncoderFactory) {
        this.messageEncoderFactory = messageEncoderFactory;
        encodeBuffer = new MessageBuffer(ByteBufAllocator.DEFAULT);
    }

    @Override
    public boolean isSharable() {
        // The read and flush flags and the encode buffer are per-channel state, so one instance
        // cannot be shared between pipelines.
        return false;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        readPending = true;
        ctx.fireChannelRead(msg);
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
        // The read-complete event is forwarded first, so handlers further along finish the batch
        // and may queue writes before the single deferred flush.
        ctx.fireChannelReadComplete();
        readPending = false;

        if (flushPending) {
            flushPending = false;
            ctx.flush();
        }
    }

    public void appendMessage(EncodableMessage message) {
        encodeBuffer.append(message.content());
    }

    @Override
    public void flush(ChannelHandlerContext ctx) {
        // Example: three flush calls during one read batch produce a single ctx.flush in
        // channelReadComplete.
        if (this.readPending) {
            flushPending = true;
        } else {
            ctx.flush();
        }
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
        if (msg instanceof TypedMessage) {
            TypedMessage message = (TypedMessage) msg;
            MessageEncoder encoder = messageEncoderFactory.encoderFor(message.getType().getCode());

            // An unknown type code throws before anything is written for this message.
            if (encoder == null) {
                throw new UnsupportedOperationException();
            }

            // Encoders write into the same encodeBuffer that appendMessage appends to.
            Object encodedMessage = encoder.encode(message, encodeBuffer);
            ctx.write(encodedMessage, promise);
        } else {
            ctx.write(msg, promise);
        }
    }
}
