/*
 * Collects the fields of an MQTT publish and turns them into a PublishPacket. Setters return
 * self(), so chained calls keep the concrete builder type. BaseBuilder.build checks that a topic
 * was set and passes every field to the packet. FunctionBuilder.create builds a packet and maps it
 * through its function to the result type.
 */
package io.obdavia;

import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.datatypes.MqttTopic;

import java.nio.ByteBuffer;
import java.util.function.Function;

/**
 * Message builder for constructing {@link PublishPacket}s.
 */
public abstract class MqttMessageBuilder<B extends MqttMessageBuilder<B>> {
    public MqttQos qos = MqttDefaults.DEFAULT_QOS;
    public MqttTopic topic;
    public ByteBuffer payload;
    /**
     * Long.MAX_VALUE stands for no expiry; setMessageExpiryInterval(-1) stores this same value.
     */
    public long messageExpiryInterval = Long.MAX_VALUE;
    public boolean retain;
    public PayloadFormatIndicator payloadFormatIndicator;
    public MqttTopic responseTopic;
    public ContentType contentType;
    public ByteBuffer correlationData;
    public UserProperties userProperties = UserProperties.DEFAULT;

    /**
     * Each concrete builder returns itself here so the generic setters can return B.
     */
    public abstract B self();

    public B setTopic(final String topic) {
        this.topic = MqttTopic.of(topic);
        return self();
    }

    public B setQos(final MqttQos qos) {
        this.qos = Validators.validateNotNull(qos, "QoS");
        return self();
    }

    public B setMessageExpiryInterval(final long messageExpiryIntervalSeconds) {
        // -1 means the message never expires
        if (messageExpiryIntervalSeconds == -1L) {
            this.messageExpiryInterval = Long.MAX_VALUE;

        } else {
            // Any value other than -1 goes through Validators.validateLong before it is stored.
            this.messageExpiryInterval = Validators.validateLong(
                    messageExpiryIntervalSeconds, "Message expiry interval");
        }
        return self();
    }

    public abstract static class BaseBuilder<B extends BaseBuilder<B>>
            extends MqttMessageBuilder<B> {

        public PublishPacket build() {
            // Only the topic is required. QoS and user properties fall back to their defaults,
            // other fields may be null, and each call builds a new packet from the current field
            // values.
            Validators.validateNotNull(topic, "Topic");

            return new PublishPacket(
                    topic,
                    payload,
                    qos,
                    retain,
                    messageExpiryInterval,
                    payloadFormatIndicator,
                    contentType,
                    responseTopic,
                    correlationData,
                    userProperties,
                    null);
        }

        public B setPayload(final byte[] payload) {
            this.payload = ByteBuffers.wrap(payload);
            return self();
        }
    }


    public static class FunctionBuilder<P> extends BaseBuilder<FunctionBuilder<P>>
            implements PacketFactory.Producer<P> {

        public final Function<? super PublishPacket, P> mapper;

        public FunctionBuilder(final Function<? super PublishPacket, P> mapper) {
            this.mapper = mapper;
        }

        @Override
        public FunctionBuilder<P> self() {
            return this;
        }

        @Override
        public P create() {
            // Builds a new packet on every call and returns whatever mapper produces from it.
            return mapper.apply(build());
        }
    }
}
