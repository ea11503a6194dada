/*
 * MQTT control packet types, numbered from 1 in declaration order, so CONNECT is 1 and DISCONNECT
 * is 14.
 */
package io.obdavia;

public enum MqttPacketType {

    CONNECT, CONNACK, PUBLISH, PUBACK, PUBREC, PUBREL, PUBCOMP, SUBSCRIBE,
    SUBACK, UNSUBSCRIBE, UNSUBACK, PINGREQ, PINGRESP, DISCONNECT;

    private static final MqttPacketType[] VALUES = values();

    /**
     * Example: 3 gives VALUES[2], which is PUBLISH, while 0 or 15 gives null.
     */
    public static MqttPacketType fromCode(int code) {
        if (code < 1 || code > VALUES.length) {
            return null;
        }

        return VALUES[code - 1];
    }

    public int getCode() {
        return ordinal() + 1;
    }
}
