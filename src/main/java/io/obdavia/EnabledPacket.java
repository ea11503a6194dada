/*
 * Response packet with command id 51; parsing its payload fills an enabled flag and then a count,
 * in that order.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EnabledPacket extends BleResponse {

  public boolean enabled;

  public short count;

  public EnabledPacket(byte[] data) {
    parse(data);
  }

  @Override
  public short getCommandId() {
    return 51;
  }

  @Override
  public void readPayload(ByteBuffer buffer) {
    // Only a byte equal to 1 reads as enabled; any other value, including 2, reads as false.
    enabled = buffer.get() == 1;
    count = buffer.getShort();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public short getCount() {
    return count;
  }

  public String toString() {
    return getClass().getSimpleName() + "{cmd=" +
        getCommandId() +
        ", channel=" +
        getChannel() +
        ", enabled=" +
        isEnabled() +
        ", count=" +
        getCount() +
        "}";
  }
}
