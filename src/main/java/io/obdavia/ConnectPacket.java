package io.obdavia;

public interface ConnectPacket extends PacketWithType {

    /**
     * Fixed for every implementor, so overriding it would misreport the packet type.
     */
    @Override
    default PacketType getType() {
        return PacketType.CONNECT;
    }
}
