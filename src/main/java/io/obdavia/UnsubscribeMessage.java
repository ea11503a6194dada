/*
 * Gives every implementing packet the UNSUBSCRIBE type by default.
 */
package io.obdavia;

public interface UnsubscribeMessage extends PacketWithType {

    @Override
    default PacketType getType() {
        return PacketType.UNSUBSCRIBE;
    }
}
