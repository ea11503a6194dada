/*
 * Represents a PUBCOMP as one shared instance that equals only itself, with a fixed hash and text;
 * a static factory builds vq2 responses.
 */
package io.obdavia;

/**
 * Shared view of an MQTT PUBCOMP message.
 */
public class PubCompSingleton {

    public static final PubCompSingleton INSTANCE = new PubCompSingleton();

    /**
     * Builds a vq2 with the given identifier, SUCCESS and a null third argument, without using
     * INSTANCE.
     */
    public static vq2 createSuccessResponse(int messageIdentifier) {
        return new vq2(messageIdentifier, xm2.SUCCESS, null, gs2.c);
    }

    @Override
    public boolean equals(Object other) {
        return this == other;
    }

    @Override
    public int hashCode() {
        // Under identity equality any constant hash is consistent; the PUBCOMP ordinal is used.
        return Dk2.PUBCOMP.ordinal();
    }

    @Override
    public String toString() {
        return "MqttPubComp{}";
    }
}
