/*
 * Builds an MQTT 5.0 connect message from settings copied from another ConnectionBuilder, plus a
 * will and connect restrictions. build calls buildClient, which calls buildPacket; the packet is
 * wrapped in a ConnectClient and converted to a result.
 */
package io.obdavia;

import com.hivemq.client.mqtt.MqttVersion;

public class MqttConnectBuilder extends ConnectionBuilder<MqttConnectBuilder> implements MqttBuilder {
    public MqttInboundHandler will;
    /**
     * Starts as ConnectRestrictions.DEFAULT, while will starts as null.
     */
    public ConnectRestrictions restrictions = ConnectRestrictions.DEFAULT;

    public MqttConnectBuilder(ConnectionBuilder<?> baseBuilder) {
        super(baseBuilder);
    }

    @Override
    public ConnectBuilderResult build() {
        return buildClient().toResult();
    }

    public final ConnectMessage buildPacket() {
        return createConnection(MqttVersion.MQTT_5_0, restrictions, ConnectMessage.Builder.create(null, will, null));
    }

    public ConnectClient buildClient() {
        return new ConnectClient(buildPacket());
    }

    @Override
    public MqttConnectBuilder self() {
        return this;
    }
}
