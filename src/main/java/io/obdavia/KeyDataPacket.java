/*
 * Outgoing command 26 that serializes the first 32 key bytes followed by a 4-byte counter.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyDataPacket extends BaseCommand {

  public byte[] key;

  public int counter;

  public KeyDataPacket(byte[] key, int counter) {
    this.key = key;
    this.counter = counter;
  }

  @Override
  public void serialize(ByteBuffer buffer) {
    // key must hold at least 32 bytes or put throws; any bytes past 32 are not written.
    buffer.put(key, 0, 32);
    buffer.putInt(counter);
  }

  @Override
  public short getCommandId() {
    return 26;
  }
}
