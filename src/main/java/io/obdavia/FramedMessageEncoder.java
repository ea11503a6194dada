/*
 * Encodes messages into Netty buffers of an exact precomputed size. encode() asks the subclass for
 * the body length, derives the frame length from it and rejects frames larger than the context's
 * maximum packet size. Only after that check does it allocate the buffer and let encodeBody() fill
 * it. FixedHeaderEncoder instead writes a fixed four-byte frame: a command byte, a constant byte 2
 * and the message code as a 16-bit value.
 */
package io.obdavia;

import io.netty.buffer.ByteBuf;

public abstract class FramedMessageEncoder<M extends InviteCodeMessage> extends MessageEncoderBase<M> {
    @Override
    public ByteBuf encode(final M message, final EncoderContext context) {
        final int bodyLength = bodyLength(message);
        final var frameLength = MessageEncoderUtil.encodedPacketLength(bodyLength);
        // The size is checked before allocation, so an oversized message never gets a buffer.
        if (frameLength > context.getMaximumPacketSize()) {
            throw MessageEncoderUtil.packetSizeExceeded(message, frameLength, context.getMaximumPacketSize());
        }
        return allocateAndEncode(message, context, frameLength, bodyLength);
    }

    public ByteBuf allocateAndEncode(
            final M message,
            final EncoderContext context,
            final int frameLength,
            final int bodyLength
    ) {
        // Initial and maximum capacity are both frameLength, so the buffer cannot grow past the
        // frame; writing more than that makes Netty throw.
        final var buffer = context.getAllocator().ioBuffer(frameLength, frameLength);
        encodeBody(message, buffer, bodyLength);
        return buffer;
    }

    public abstract void encodeBody(final M message, final ByteBuf buffer, final int bodyLength);

    public abstract int bodyLength(final M message);

    public abstract static class FixedHeaderEncoder<M extends InviteCodeMessage.CodeProvider>
            extends MessageEncoderBase<M> {
        @Override
        public ByteBuf encode(final M message, final EncoderContext context) {
            // One command byte, one constant byte and a two-byte code: for command 0x10 and code
            // 0x1234 the frame is 10 02 12 34.
            final var headerLength = 4;
            if (headerLength > context.getMaximumPacketSize()) {
                throw MessageEncoderUtil.packetSizeExceeded(message, headerLength, context.getMaximumPacketSize());
            }
            final var buffer = context.getAllocator().ioBuffer(headerLength, headerLength);
            encodeMessage(message, buffer);
            return buffer;
        }

        public final void encodeMessage(final M message, final ByteBuf messageBuffer) {
            writeHeader(messageBuffer);
            writePayload(message, messageBuffer);
        }

        public final void writeHeader(final ByteBuf buffer) {
            buffer.writeByte(getCommandId());
            buffer.writeByte(2);
        }

        public final void writePayload(final M message, final ByteBuf buffer) {
            buffer.writeShort(message.getCode());
        }

        public abstract int getCommandId();
    }
}
