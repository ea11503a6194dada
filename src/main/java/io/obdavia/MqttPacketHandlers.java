/*
 * Builds a packet dispatch table. The constructor stores each of ten handlers in the inherited
 * handlers array, at the index given by its MqttPacketType code. Code that receives a packet can
 * then find its handler by indexing with the packet's type code. Slots for codes not assigned here
 * keep whatever PacketHandlerBase put there.
 */
package io.obdavia;

public class MqttPacketHandlers extends PacketHandlerBase {

    public MqttPacketHandlers(ConnectHandler connectHandler, PublishHandler publishHandler, PubAckHandler pubAckHandler, PubRecHandler pubRecHandler, PubRelHandler pubRelHandler, PubCompHandler pubCompHandler, SubscribeHandler subscribeHandler, UnsubscribeHandler unsubscribeHandler, PingReqHandler pingReqHandler, DisconnectHandler disconnectHandler) {
        // Each code must be a valid index into handlers, or the constructor throws
        // ArrayIndexOutOfBoundsException.
        this.handlers[MqttPacketType.CONNECT.getCode()] = connectHandler;
        this.handlers[MqttPacketType.PUBLISH.getCode()] = publishHandler;
        this.handlers[MqttPacketType.PUBACK.getCode()] = pubAckHandler;
        this.handlers[MqttPacketType.PUBREC.getCode()] = pubRecHandler;
        this.handlers[MqttPacketType.PUBREL.getCode()] = pubRelHandler;
        this.handlers[MqttPacketType.PUBCOMP.getCode()] = pubCompHandler;
        this.handlers[MqttPacketType.SUBSCRIBE.getCode()] = subscribeHandler;
        this.handlers[MqttPacketType.UNSUBSCRIBE.getCode()] = unsubscribeHandler;
        this.handlers[MqttPacketType.PINGREQ.getCode()] = pingReqHandler;
        this.handlers[MqttPacketType.DISCONNECT.getCode()] = disconnectHandler;
    }

}
