package io.obdavia;

public interface PubCompPacket extends PacketWithType{
    /**
     * Fixes the type to PUBCOMP for every implementing packet.
     */
    @Override
    default PacketType getType() {
        return PacketType.PUBCOMP;
    }
}
