package io.obdavia;

public class MqttPingResponse implements MqttMessage, MqttIncomingMessage {
    public static final MqttPingResponse INSTANCE = new MqttPingResponse();

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
    @Override
    public int hashCode() {
        return PacketType.PINGRESP.ordinal();
    }
    @Override
    public String toString() {
        return "MqttPingResp{}";
    }
}
