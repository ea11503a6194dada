/*
 * Response whose payload is one 16-bit count, parsed from the raw bytes in the constructor;
 * getCommandId reports 39.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class CountResponse extends BleResponse {

  public short count;

  public CountResponse(byte[] raw) {
    parse(raw);
  }

  @Override
  public short getCommandId() {
    return 39;
  }

  @Override
  public void readPayload(ByteBuffer buffer) {
    // getShort reads two bytes in the buffer's current byte order and advances its position.
    count = buffer.getShort();
  }

  public short getCount() {
    return count;
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName()
      + "{"
      + "cmd=" + getCommandId()
      + ", channel=" + getChannel()
      + ", count=" + getCount()
      + '}';
  }
}
