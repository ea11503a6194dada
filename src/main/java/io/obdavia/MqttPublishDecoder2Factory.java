/*
 * Provider that returns a new MqttPublishDecoder2 on every get, while the factory itself is one
 * shared instance kept in a nested holder class.
 */
package io.obdavia;

public final class MqttPublishDecoder2Factory implements Provider<MqttPublishDecoder2> {
    public static MqttPublishDecoder2Factory getInstance() {
        return MqttPublishDecoder2Factory.SingletonHolder.getInstance();
    }

    public static MqttPublishDecoder2 newInstance() {
        return new MqttPublishDecoder2();
    }

    @Override
    public MqttPublishDecoder2 get() {
        return newInstance();
    }

    /**
     * The JVM initializes this class, and so INSTANCE, only when getInstance first accesses it.
     */
    public static final class SingletonHolder {
        public static final MqttPublishDecoder2Factory INSTANCE = new MqttPublishDecoder2Factory();

        public static MqttPublishDecoder2Factory getInstance() {
            return INSTANCE;
        }
    }
}
