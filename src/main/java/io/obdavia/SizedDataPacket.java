/*
 * Command with id 42 that serializes a 3-byte prefix followed by two ints, length and then count,
 * 11 bytes in all.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class SizedDataPacket extends BaseCommand {
   public byte[] prefix;
   public int length;
   public int count;

   public SizedDataPacket(byte[] prefix, int length, int count) {
      this.prefix = prefix;
      this.length = length;
      this.count = count;
   }

   @Override
   public short getCommandId() {
      return 42;
   }

   @Override
   public void serialize(ByteBuffer buffer) {
      // prefix must hold at least 3 bytes, or put throws IndexOutOfBoundsException; extra bytes
      // are ignored.
      buffer.put(this.prefix, 0, 3);
      buffer.putInt(this.length);
      buffer.putInt(this.count);
   }
}
