/*
 * Packet interface whose default getType reports PacketType.SUBSCRIBE, so implementers need not
 * supply it.
 */
package io.obdavia;

public interface SubscribeMessage extends PacketWithType {
    @Override
    default PacketType getType() {
        return PacketType.SUBSCRIBE;
    }
}
