package io.obdavia;

public class PubCompCodec extends MessageEncoder.ReasonCodeEncoder.OptionalReasonCodeEncoder.PacketIdEncoder<PubCompMessage, PubCompReasonCode> {

    // packet type in the upper four bits of the fixed header
    public static final int pubCompFlags = PacketType.PUBCOMP.getCode() << 4;

    @Override
    public int getFixedHeader() {
        return pubCompFlags;
    }

    @Override
    public PubCompReasonCode getDefaultReasonCode() {
        return PubCompMessage.DEFAULT_REASON_CODE;
    }
}
