/*
 * Wraps a stateless MQTT message as a message wrapper, delegating the encoder and packet type to
 * it. The nested PacketIdentifiedMessage adds a fixed packet identifier and appends it to
 * describe. Example: describe gives "stateless=" plus the message, followed by ",
 * packetIdentifier=7" for identifier 7.
 */
package io.obdavia;

public abstract class StatelessMessage<M extends MqttStatelessMessage> implements MqttMessage.Wrapper {
    public final M message;

    public StatelessMessage(M message) {
        this.message = message;
    }

    @Override
    public MqttEncoder getEncoder() {
        return message.getEncoder();
    }

    public M getMessage() {
        return message;
    }

    public String describe() {
        return "stateless="+message;
    }

    @Override
    public PacketType getType() {
        return message.getType();
    }

    public static abstract class PacketIdentifiedMessage<M extends MqttStatelessMessage> extends StatelessMessage<M> implements MqttMessage.WithId {
        public final int packetIdentifier;

        public PacketIdentifiedMessage(M message, int packetIdentifier) {
            super(message);
            this.packetIdentifier = packetIdentifier;
        }

        @Override
        public int getPacketIdentifier() {
            return packetIdentifier;
        }

        @Override
        public String describe() {
            return super.describe()+", packetIdentifier="+packetIdentifier;
        }
    }
}
