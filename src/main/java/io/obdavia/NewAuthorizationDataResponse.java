/*
 * Parses the reply carrying new authorization data: the constructor runs the inherited parse,
 * which calls readPayload to fill type, network id, name and signal strength in a fixed order.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class NewAuthorizationDataResponse extends BleResponse {
   public byte type;
   public int networkId;
   public String name;
   public byte rssi;

   public NewAuthorizationDataResponse(byte[] data) {
      this.parse(data);
   }

   public short getCommandId() {
      return 38;
   }

   public String getName() {
      return this.name;
   }

   public int getNetworkId() {
      return this.networkId;
   }

   /**
    * The signed byte is widened with its sign, so a raw 0xC4 reads as -60.
    */
   public int getRssi() {
      return this.rssi;
   }

   public byte getType() {
      return this.type;
   }

   /**
    * Fields are read strictly in order: one byte of type, a four-byte network id, a name read by
    * readString with a 32 limit, then one signal byte; a shorter buffer makes ByteBuffer throw
    * BufferUnderflowException.
    */
   public void readPayload(ByteBuffer buffer) {
      this.type = buffer.get();
      this.networkId = buffer.getInt();
      this.name = readString(buffer, 32);
      this.rssi = buffer.get();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.getClass().getSimpleName());
      builder.append("{cmd=");
      builder.append((int)this.getCommandId());
      builder.append(", channel=");
      builder.append(this.getChannel());
      builder.append(", type=");
      builder.append(this.type);
      builder.append("" + this.networkId);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", rssi=");
      builder.append((int)this.rssi);
      builder.append('}');
      return builder.toString();
   }
}
