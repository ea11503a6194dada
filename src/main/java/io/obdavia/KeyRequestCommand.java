/*
 * Key request command with ID 3 whose 32-byte payload is the client public key, taken as a byte
 * array once at construction.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyRequestCommand extends BaseCommand {
   public byte[] clientPublicKey;

   public KeyRequestCommand(PublicKey clientPublicKey) {
      this.clientPublicKey = clientPublicKey.getBytes();
   }

   @Override
   public short getCommandId() {
      return 3;
   }

   @Override
   public int getPayloadLength() {
      return 32;
   }

   @Override
   public void serialize(ByteBuffer buffer) {
      // Writes exactly the first 32 key bytes, so put throws if the array is shorter or the buffer
      // has less room.
      buffer.put(this.clientPublicKey, 0, 32);
   }
}
