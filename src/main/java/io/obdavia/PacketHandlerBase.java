package io.obdavia;

public abstract class PacketHandlerBase {
   public final MessageEncoder<?>[] handlers = new MessageEncoder<?>[16];

   public final MessageEncoder<?> getHandler(int msgType) {
      // Types outside 0 to 15 return null instead of throwing, and so do empty slots.
      if (msgType >= 0 && msgType < this.handlers.length) {
         return this.handlers[msgType];
      }

      return null;
   }
}
