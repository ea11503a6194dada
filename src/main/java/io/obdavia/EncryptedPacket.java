/*
 * Serializes a command with id 9 as source id, target id, the first 32 payload bytes and the
 * checksum, 38 bytes in the buffer's byte order. The constructor checks the checksum, and the
 * payload must hold at least 32 bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EncryptedPacket extends BaseCommand {
   public short sourceId;
   public short targetId;
   public byte[] payload;
   public short checksum;

   public EncryptedPacket(short sourceId, short targetId, byte[] payload, short checksum) {
      Preconditions2.checkChecksum(checksum);
      this.sourceId = (short)sourceId;
      this.targetId = (short)targetId;
      this.payload = payload;
      this.checksum = (short)checksum;
   }

   @Override
   public short getCommandId() {
      return 9;
   }

   @Override
   public void serialize(ByteBuffer byteBuffer) {
      byteBuffer.putShort(this.sourceId);
      byteBuffer.putShort(this.targetId);
      byteBuffer.put(this.payload, 0, 32);
      byteBuffer.putShort(this.checksum);
   }
}
