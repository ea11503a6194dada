/*
 * Command with id 91 whose payload is one flag byte, the first 32 bytes of key, then code as four
 * bytes in the buffer's byte order; enabled stays false until setEnabled.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyedCommandMessage extends BaseCommand {
  public boolean enabled;

  public byte[] key;

  public int code;

  public KeyedCommandMessage(final byte[] key, final int code) {
    this.key = key;
    this.code = code;
  }

  @Override
  public void serialize(final ByteBuffer buffer) {
    buffer.put((byte) (enabled ? 0x1 : 0x0));
    // key must hold at least 32 bytes, and the buffer needs 37 free bytes in all (1 + 32 + 4).
    buffer.put(this.key, 0, 32);
    buffer.putInt(this.code);
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public short getCommandId() {
    return 91;
  }
}
