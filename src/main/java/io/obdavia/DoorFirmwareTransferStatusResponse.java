/*
 * Parses the door's firmware-transfer status reply: the constructor allocates the version arrays
 * and then runs the inherited parse, which calls readPayload to fill the fields. The payload has a
 * fixed head of two version triples and a transfer offset, followed by optional trailing fields
 * that are read only while bytes remain, so shorter replies still parse. Fields whose bytes were
 * absent keep their defaults: zero for lockMechanismType and null for the boxed fields and
 * lastUpdate.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DoorFirmwareTransferStatusResponse extends BleResponse {
   public short[] currentVersion;
   public short[] partialVersion;
   public short transferOffset;
   public byte lockMechanismType;
   public Short extraField;
   public DateTimeValue lastUpdate;
   public Byte autoUpdatePending;

   /**
    * The arrays must exist before parse runs, because readShorts writes into them rather than
    * replacing them.
    */
   public DoorFirmwareTransferStatusResponse(byte[] data) {
      this.currentVersion = new short[3];
      this.partialVersion = new short[3];
      // Null, not zero, marks that the reply carried no extra field.
      this.extraField = null;
      this.parse(data);
   }

   public Byte getAutoUpdatePending() {
      return this.autoUpdatePending;
   }

   public short getCommandId() {
      return 41;
   }

   public short[] getCurrentVersion() {
      return this.currentVersion;
   }

   public DateTimeValue getLastUpdate() {
      return this.lastUpdate;
   }

   public byte getLockMechanismType() {
      return this.lockMechanismType;
   }

   public Short getExtraField() {
      return this.extraField;
   }

   public short[] getPartialVersion() {
      return this.partialVersion;
   }

   public short getTransferOffset() {
      return this.transferOffset;
   }

   public void readPayload(ByteBuffer buffer) {
      readShorts(buffer, this.currentVersion);
      readShorts(buffer, this.partialVersion);
      this.transferOffset = buffer.getShort();
      // Each optional field is guarded separately; note that if exactly one byte is left at the
      // extra-field check, ByteBuffer.getShort throws BufferUnderflowException.
      if (buffer.hasRemaining()) {
         this.lockMechanismType = buffer.get();
      }

      if (buffer.hasRemaining()) {
         this.extraField = buffer.getShort();
      }

      // lastUpdate and autoUpdatePending share one check, so both are read together once any byte
      // remains after the extra field.
      if (buffer.hasRemaining()) {
         this.lastUpdate = readDateTime(buffer);
         this.autoUpdatePending = buffer.get();
      }

   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DoorFirmwareTransferStatusResponse{currentVersion=");
      builder.append(Arrays.toString(this.currentVersion));
      builder.append(", partialVersion=");
      builder.append(Arrays.toString(this.partialVersion));
      builder.append(", transferOffset=");
      builder.append(this.transferOffset);
      builder.append(", lockMechanismType=");
      builder.append(this.lockMechanismType);
      builder.append("" + this.extraField);
      builder.append(", lastUpdate=");
      builder.append(this.lastUpdate);
      builder.append(", autoUpdatePending=");
      builder.append(this.autoUpdatePending);
      builder.append('}');
      return builder.toString();
   }
}
