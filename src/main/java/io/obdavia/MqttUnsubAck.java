/*
 * Singleton value for an UNSUBACK with identity equality and a hash taken from the UNSUBACK
 * packet-type ordinal.
 */
package io.obdavia;

public class MqttUnsubAck {

    public static final MqttUnsubAck INSTANCE = new MqttUnsubAck();

    public static final PropertyList<MqttProperty> emptyProperties = PropertyList.of();

    public static MqttUnsubAckPacket create(int variableHeaderLength)
    {
        // Every packet built here shares the one emptyProperties list and ListResult.EMPTY.
        return new MqttUnsubAckPacket(variableHeaderLength, emptyProperties, null, ListResult.EMPTY);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int hashCode() {
        return MqttPacketType.UNSUBACK.ordinal();
    }

    @Override
    public String toString() {
        return "MqttUnsubAck{}";
    }
}
