/*
 * Encodes a fixed acknowledgement: the header is the PUBACK type code shifted into the high four
 * bits, and every packet is one shared default view.
 */
package io.obdavia;

public class PubAckEncoder extends PacketEncoderBase.MessageEncoder.IdEncoder.FixedIdEncoder<StatusResponse4, AckView> {
    public static final int PUBACK_HEADER = PacketType.PUBACK.getCode() << 4;

    @Override
    public int getFixedHeader() {
        return PUBACK_HEADER;
    }

    @Override
    public AckView createPacket() {
        return StatusResponse4.DEFAULT_VIEW;
    }
}
