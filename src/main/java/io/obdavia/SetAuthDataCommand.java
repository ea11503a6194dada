/*
 * Command 117. serialize writes the opcode byte, the first 32 payload bytes, the short value and
 * four zero bytes, 39 bytes in all. A payload shorter than 32 bytes throws
 * IndexOutOfBoundsException.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class SetAuthDataCommand extends BaseCommand {
  public byte opcode;
  public short value;
  public byte[] payload;

  public SetAuthDataCommand(byte opcode, short value, byte[] payload) {
    this.opcode = opcode;
    this.value = value;
    this.payload = payload;
  }

  @Override
  public void serialize(ByteBuffer buffer) {
    buffer.put(this.opcode);
    buffer.put(this.payload, 0, 32);
    buffer.putShort(this.value);
    buffer.putInt(0);
  }

  @Override
  public short getCommandId() {
    return 117;
  }
}
