/*
 * Command carrying one int, written as four bytes in the buffer's current byte order under command
 * id 0x0011.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class IntPayloadMessage extends BaseCommand {

  // region fields

  public int value;

  // endregion

  // region constructors

  public IntPayloadMessage(int value) {
    Preconditions2.checkValid(value);

    this.value = value;
  }

  // endregion

  // region overrides

  @Override
  public void serialize(ByteBuffer buffer) {
    buffer.putInt(this.value);
  }

  @Override
  public short getCommandId() {
    return 0x0011;
  }

  @Override
  public String toString() {
    // The output is only the class name and empty braces; the stored value is not included.
    StringBuilder builder = new StringBuilder();
    builder.append(getClass().getSimpleName());
    builder.append('{');
    builder.append('}');

    return builder.toString();
  }

  // endregion
}
