package io.obdavia;

import io.netty.buffer.ByteBuf;

/**
 * Abstract base class for encoding messages into a ByteBuf.
 *
 * @param <M> the type of message to be encoded, extending InviteCodeMessage
 *
 * @see InviteCodeMessage
 * @see EncoderContext
 */
public abstract class MessageEncoder<M extends InviteCodeMessage> {

    /**
     * Encodes a generic InviteCodeMessage into a ByteBuf.
     *
     * @param msg the message to be encoded
     * @param ctx the encoder context
     * @return the encoded message as a ByteBuf
     */
    public ByteBuf encode(InviteCodeMessage msg, EncoderContext ctx) {
        // Unchecked cast. A message of another subtype is not caught here but throws
        // ClassCastException when the subclass's encodeTyped is entered.
        return encodeTyped((M) msg, ctx);
    }

    /**
     * Encodes a specific type of InviteCodeMessage into a ByteBuf.
     *
     * @param msg the specific message type to be encoded
     * @param ctx the encoder context
     * @return the encoded message as a ByteBuf
     */
    public abstract ByteBuf encodeTyped(M msg, EncoderContext ctx);
}
