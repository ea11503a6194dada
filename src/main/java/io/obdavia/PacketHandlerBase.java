/*
 * Keeps sixteen encoder slots indexed by message type; getHandler returns null for an out-of-range
 * type or an empty slot.
 */
package io.obdavia;

import com.hivemq.client.internal.mqtt.codec.encoder.MqttMessageEncoder;

public abstract class PacketHandlerBase {
   public final MqttMessageEncoder<?>[] handlers = new MqttMessageEncoder<?>[16];

   public final MqttMessageEncoder<?> getHandler(int msgType) {
      if (msgType >= 0 && msgType < this.handlers.length) {
         return this.handlers[msgType];
      }

      return null;
   }
}
